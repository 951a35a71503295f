package ui.sheet;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.SheetMembers;

import java.lang.ref.Reference;

import security.SecurityChecker;

/**
 * Drag callback that keeps the sheet moving only vertically and picks the state it settles in when
 * released.
 */
public final class BottomSheetDragCallback extends ViewDragHelper.Callback {
    public final BottomSheetBehavior sheet;

    public BottomSheetDragCallback(BottomSheetBehavior bottomSheetBehavior) {
        this.sheet = bottomSheetBehavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        // Returning the current left pins the sheet horizontally whatever the drag asks for.
        return view.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View view, int top, int dy) {
        int minTop = sheet.getExpandedOffset();
        return SecurityChecker.clamp(top, minTop, getViewVerticalDragRange(view));
    }

    @Override
    public final int getViewVerticalDragRange(View view) {
        if (sheet.isHideable()) {
            return SheetMembers.parentHeight(sheet);
        }
        return SheetMembers.collapsedOffset(sheet);
    }

    @Override
    public final void onViewDragStateChanged(int dragState) {
        // Drag state 1 moves the sheet to state 1 only while K is set.
        if (dragState == 1) {
            BottomSheetBehavior bottomSheetBehavior = sheet;
            if (bottomSheetBehavior.isDraggable()) {
                SheetMembers.setStateInternal(bottomSheetBehavior, 1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top, int dx, int dy) {
        SheetMembers.dispatchOnSlide(sheet, top);
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        int targetState;
        BottomSheetBehavior bottomSheetBehavior = sheet;
        // With b set any upward fling ends at 3; otherwise a release below E ends at 6.
        if (yVelocity < 0.0f) {
            // released while moving up
            if (bottomSheetBehavior.isFitToContents()) {
                targetState = 3;
            } else {
                int top = view.getTop();
                System.currentTimeMillis();
                if (top > SheetMembers.halfExpandedOffset(bottomSheetBehavior)) {
                    targetState = 6;
                } else {
                    targetState = 3;
                }
            }
        } else if (bottomSheetBehavior.isHideable() && SheetMembers.shouldHide(bottomSheetBehavior, view, yVelocity)) {
            // A mostly vertical fling faster than d goes straight to 5.
            if (Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > SheetMembers.maximumVelocity(bottomSheetBehavior)) {
                targetState = 5;
            } else {
                int top = view.getTop();
                int minTop = bottomSheetBehavior.getExpandedOffset();
                int bottom = SheetMembers.parentHeight(bottomSheetBehavior);
                // Otherwise the midpoint decides: w() 100 and T 900 give 500, so top 500 stays at
                // 3 or 6 and top 501 goes to 5.
                if (top <= (minTop + bottom) / 2) {
                    // 3 wins when b is set or top is nearer w() than E.
                    if (bottomSheetBehavior.isFitToContents() || Math.abs(view.getTop() - bottomSheetBehavior.getExpandedOffset()) < Math.abs(view.getTop() - SheetMembers.halfExpandedOffset(bottomSheetBehavior))) {
                        targetState = 3;
                    } else {
                        targetState = 6;
                    }
                } else {
                    targetState = 5;
                }
            }
        } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
            // released while moving mostly down
            int top = view.getTop();
            // 6 only when b is clear and top is nearer E than G.
            if (!bottomSheetBehavior.isFitToContents() && Math.abs(top - SheetMembers.halfExpandedOffset(bottomSheetBehavior)) < Math.abs(top - SheetMembers.collapsedOffset(bottomSheetBehavior))) {
                targetState = 6;
            } else {
                targetState = 4;
            }
        } else {
            // no vertical fling: settle at the nearest position
            int top = view.getTop();
            // With b set only 3 and 4 are candidates, chosen by distance to D and G.
            if (bottomSheetBehavior.isFitToContents()) {
                if (Math.abs(top - SheetMembers.fitToContentsOffset(bottomSheetBehavior)) < Math.abs(top - SheetMembers.collapsedOffset(bottomSheetBehavior))) {
                    targetState = 3;
                } else {
                    targetState = 4;
                }
            } else {
                int halfExpandedTop = SheetMembers.halfExpandedOffset(bottomSheetBehavior);
                if (top < halfExpandedTop) {
                    // Above E the choice is between 3 and 6; from E down it is between 6 and 4 by
                    // distance to E and G.
                    if (top < Math.abs(top - SheetMembers.collapsedOffset(bottomSheetBehavior))) {
                        targetState = 3;
                    } else {
                        targetState = 6;
                    }
                } else if (Math.abs(top - halfExpandedTop) < Math.abs(top - SheetMembers.collapsedOffset(bottomSheetBehavior))) {
                    targetState = 6;
                } else {
                    targetState = 4;
                }
            }
        }
        bottomSheetBehavior.getClass();
        SheetMembers.startSettling(sheet, targetState, view, true);
    }

    /**
     * Capture is refused while the state is 1 or a0 is set.
     */
    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        BottomSheetBehavior bottomSheetBehavior = sheet;
        int state = bottomSheetBehavior.getState();
        if (state == 1) {
            return false;
        }
        if (SheetMembers.touchingScrollingChild(bottomSheetBehavior)) {
            return false;
        }
        // In state 3, a pointer equal to Y over a child that can still scroll up is refused, so
        // the inner content scrolls before the sheet moves.
        if (state == 3 && SheetMembers.activePointerId(bottomSheetBehavior) == pointerId) {
            Reference reference = SheetMembers.nestedScrollingChildRef(bottomSheetBehavior);
            View scrollingChild = null;
            if (reference != null) {
                scrollingChild = (View) reference.get();
            }
            if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }
        System.currentTimeMillis();
        Reference viewReference = SheetMembers.viewRef(bottomSheetBehavior);
        // Only the view held in U is captured; a cleared or missing reference refuses every view.
        return viewReference != null && viewReference.get() == view;
    }
}
