package ui.sheet;

import android.view.View;
import android.view.WindowInsets;
import android.view.animation.LinearInterpolator;

import anim.Interpolators;
import compat.InsetsAnimation;
import compat.WindowInsetsState;

import java.util.List;

/**
 * Slides a view back to rest while an inset animation with type bit 8 runs.
 */
public final class ViewInsetsTranslator {
    public final int[] location = new int[2];
    public int insetBottom;
    public final View view;
    public int translationOffset;

    public ViewInsetsTranslator(View view) {
        this.view = view;
    }

    public WindowInsets lastInsets;

    public final void applyInsets(WindowInsetsState insets, List<InsetsAnimation> list) {
        for (InsetsAnimation anim : list) {
            // only animations whose type mask contains 8 move the view
            if ((anim.impl.getTypeMask() & 8) == 0) {
                continue;
            }
            int offset = translationOffset;
            float fraction = anim.impl.getInterpolatedFraction();
            LinearInterpolator interpolator = Interpolators.LINEAR_INTERPOLATOR;
            // Moves linearly from translationOffset to 0: offset 120 at fraction 0.25 gives
            // round(-30) + 120 = 90, and fraction 1 gives 0.
            float translation = Math.round(fraction * (0 - offset)) + offset;
            view.setTranslationY(translation);
            // Only the first matching animation is applied.
            return;
        }
    }

}
