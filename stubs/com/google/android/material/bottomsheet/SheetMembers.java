// Stand-in access to the members of Material 1.4's BottomSheetBehavior that the ui.sheet pieces use: Material is
// served, but keeps these members package-private (maximumVelocity private: read by reflection), so this bridge sits in
// its package.
package com.google.android.material.bottomsheet;

import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

public final class SheetMembers {
    public static int parentHeight(BottomSheetBehavior behavior) {
        return behavior.parentHeight;
    }

    public static int collapsedOffset(BottomSheetBehavior behavior) {
        return behavior.collapsedOffset;
    }

    public static int halfExpandedOffset(BottomSheetBehavior behavior) {
        return behavior.halfExpandedOffset;
    }

    public static int fitToContentsOffset(BottomSheetBehavior behavior) {
        return behavior.fitToContentsOffset;
    }

    public static void setStateInternal(BottomSheetBehavior behavior, int state) {
        behavior.setStateInternal(state);
    }

    public static void dispatchOnSlide(BottomSheetBehavior behavior, int top) {
        behavior.dispatchOnSlide(top);
    }

    public static boolean shouldHide(BottomSheetBehavior behavior, View child, float yVelocity) {
        return behavior.shouldHide(child, yVelocity);
    }

    public static float maximumVelocity(BottomSheetBehavior behavior) {
        try {
            Field field = BottomSheetBehavior.class.getDeclaredField("maximumVelocity");
            field.setAccessible(true);
            return field.getFloat(behavior);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Settles child at state's offset; releasing: from a drag release. */
    public static void startSettling(BottomSheetBehavior behavior, int state, View child, boolean releasing) {
        int top;
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            top = behavior.collapsedOffset;
        } else if (state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            top = behavior.halfExpandedOffset;
        } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
            top = behavior.getExpandedOffset();
        } else {
            top = behavior.parentHeight;
        }
        behavior.startSettlingAnimation(child, state, top, releasing);
    }

    public static boolean touchingScrollingChild(BottomSheetBehavior behavior) {
        return behavior.touchingScrollingChild;
    }

    public static int activePointerId(BottomSheetBehavior behavior) {
        return behavior.activePointerId;
    }

    public static Reference nestedScrollingChildRef(BottomSheetBehavior behavior) {
        return behavior.nestedScrollingChildRef;
    }

    public static Reference viewRef(BottomSheetBehavior behavior) {
        return behavior.viewRef;
    }

    public static MaterialShapeDrawable shapeDrawable(BottomSheetBehavior behavior) {
        return behavior.getMaterialShapeDrawable();
    }
}
