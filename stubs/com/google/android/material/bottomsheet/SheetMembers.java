// Stand-in access to the members of Material 1.4's BottomSheetBehavior that the ui.sheet pieces use: Material is served,
// but keeps these members package-private (maximumVelocity private: read by reflection), so this bridge sits in its package.
package com.google.android.material.bottomsheet;

import android.view.View;

import com.google.android.material.shape.MaterialShapeDrawable;

import java.lang.ref.Reference;
import java.lang.reflect.Field;

public final class SheetMembers {
    public static int parentHeight(BottomSheetBehavior b) {
        return b.parentHeight;
    }

    public static int collapsedOffset(BottomSheetBehavior b) {
        return b.collapsedOffset;
    }

    public static int halfExpandedOffset(BottomSheetBehavior b) {
        return b.halfExpandedOffset;
    }

    public static int fitToContentsOffset(BottomSheetBehavior b) {
        return b.fitToContentsOffset;
    }

    public static void setStateInternal(BottomSheetBehavior b, int state) {
        b.setStateInternal(state);
    }

    public static void dispatchOnSlide(BottomSheetBehavior b, int top) {
        b.dispatchOnSlide(top);
    }

    public static boolean shouldHide(BottomSheetBehavior b, View child, float yVelocity) {
        return b.shouldHide(child, yVelocity);
    }

    public static float maximumVelocity(BottomSheetBehavior b) {
        try {
            Field field = BottomSheetBehavior.class.getDeclaredField("maximumVelocity");
            field.setAccessible(true);
            return field.getFloat(b);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Settles child at state's offset; releasing: from a drag release. */
    public static void startSettling(BottomSheetBehavior b, int state, View child, boolean releasing) {
        int top;
        if (state == BottomSheetBehavior.STATE_COLLAPSED) {
            top = b.collapsedOffset;
        } else if (state == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            top = b.halfExpandedOffset;
        } else if (state == BottomSheetBehavior.STATE_EXPANDED) {
            top = b.getExpandedOffset();
        } else {
            top = b.parentHeight;
        }
        b.startSettlingAnimation(child, state, top, releasing);
    }

    public static boolean touchingScrollingChild(BottomSheetBehavior b) {
        return b.touchingScrollingChild;
    }

    public static int activePointerId(BottomSheetBehavior b) {
        return b.activePointerId;
    }

    public static Reference nestedScrollingChildRef(BottomSheetBehavior b) {
        return b.nestedScrollingChildRef;
    }

    public static Reference viewRef(BottomSheetBehavior b) {
        return b.viewRef;
    }

    public static MaterialShapeDrawable shapeDrawable(BottomSheetBehavior b) {
        return b.getMaterialShapeDrawable();
    }
}
