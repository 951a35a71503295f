package ui.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import shape.DrawableState;
import shape.SheetDrawable;

/**
 * Drives either a sheet drawable or a text input layout from one animator; type picks the branch
 * and how target is cast.
 */
public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // 0 animates a bottom sheet's drawable, anything else a text input layout
    public final int type;
    public final Object target;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0: {
                float floatValue = (float) valueAnimator.getAnimatedValue();
                SheetDrawable drawable = ((BottomSheetBehavior) target).i;
                // A sheet with no drawable yet ignores the update.
                if (drawable != null) {
                    DrawableState state = drawable.state;
                    // An unchanged value neither marks the drawable dirty nor invalidates it, so
                    // frames that repeat a value cause no redraw.
                    if (state.interpolation != floatValue) {
                        state.interpolation = floatValue;
                        drawable.dirty = true;
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
            }
            // Any type other than 0 must come with a TextInputLayout target, or this cast throws.
            default: {
                ((TextInputLayout) target).L0.k((Float) valueAnimator.getAnimatedValue());
            }
        }
    }

    public UpdateListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
