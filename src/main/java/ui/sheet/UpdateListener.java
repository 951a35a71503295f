/*
 * Passes each frame of a ValueAnimator to one of two targets, chosen by type. For a bottom sheet
 * it sets the shape drawable's interpolation; for a text input layout it sets the expansion
 * fraction.
 */
package ui.sheet;

import android.animation.ValueAnimator;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.SheetMembers;
import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textfield.TextInputMembers;

public final class UpdateListener implements ValueAnimator.AnimatorUpdateListener {
    // 0 animates a bottom sheet's drawable, anything else a text input layout
    public final int type;
    public final Object target;

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (type) {
            case 0: {
                // The animator must produce float values, or the cast fails.
                float floatValue = (float) valueAnimator.getAnimatedValue();
                MaterialShapeDrawable drawable = SheetMembers.shapeDrawable((BottomSheetBehavior) target);
                // A sheet without a shape drawable ignores the frame.
                if (drawable != null) {
                    // The interpolation is set only when the value has changed.
                    if (drawable.getInterpolation() != floatValue) {
                        drawable.setInterpolation(floatValue);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                // Any non-zero type casts target to TextInputLayout, so a type that does not match
                // its target throws ClassCastException.
                TextInputMembers.setExpansionFraction((TextInputLayout) target, (Float) valueAnimator.getAnimatedValue());
            }
        }
    }

    public UpdateListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
