package ui.sheet;

import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

/**
 * Slides a view back to rest while an IME inset animation runs.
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

    public final void applyInsets(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> list) {
        for (WindowInsetsAnimationCompat anim : list) {
            // only animations whose type mask contains the IME type move the view
            if ((anim.getTypeMask() & WindowInsetsCompat.Type.ime()) == 0) {
                continue;
            }
            int offset = translationOffset;
            float fraction = anim.getInterpolatedFraction();
            // Moves linearly from translationOffset to 0: offset 120 at fraction 0.25 gives
            // round(-30) + 120 = 90, and fraction 1 gives 0.
            float translation = Math.round(fraction * (0 - offset)) + offset;
            view.setTranslationY(translation);
            // Only the first matching animation is applied.
            return;
        }
    }

}
