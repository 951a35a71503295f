package ui.sheet;

import android.view.View;

import androidx.core.math.MathUtils;
import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.SheetMembers;

import java.lang.ref.Reference;

/**
 * Drag callback that keeps the sheet moving only vertically and picks the state it settles in when
 * released.
 */
public final class BottomSheetDragCallback extends ViewDragHelper.Callback {
    public final BottomSheetBehavior sheet;

    public BottomSheetDragCallback(BottomSheetBehavior sheet) {
        this.sheet = sheet;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left, int dx) {
        // Returning the current left pins the sheet horizontally whatever the drag asks for.
        return view.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View view, int top, int dy) {
        int minTop = sheet.getExpandedOffset();
        return MathUtils.clamp(top, minTop, getViewVerticalDragRange(view));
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
        // A drag start moves the sheet to STATE_DRAGGING only while it is draggable.
        if (dragState == ViewDragHelper.STATE_DRAGGING) {
            if (sheet.isDraggable()) {
                SheetMembers.setStateInternal(sheet, BottomSheetBehavior.STATE_DRAGGING);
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
        // With fitToContents set any upward fling ends expanded; otherwise a release below the
        // half-expanded offset ends half expanded.
        if (yVelocity < 0.0f) {
            // released while moving up
            if (sheet.isFitToContents()) {
                targetState = BottomSheetBehavior.STATE_EXPANDED;
            } else {
                int top = view.getTop();
                if (top > SheetMembers.halfExpandedOffset(sheet)) {
                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                } else {
                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                }
            }
        } else if (sheet.isHideable() && SheetMembers.shouldHide(sheet, view, yVelocity)) {
            // A mostly vertical fling faster than maximumVelocity goes straight to hidden.
            if (Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > SheetMembers.maximumVelocity(sheet)) {
                targetState = BottomSheetBehavior.STATE_HIDDEN;
            } else {
                int top = view.getTop();
                int minTop = sheet.getExpandedOffset();
                int bottom = SheetMembers.parentHeight(sheet);
                // Otherwise the midpoint decides: expanded offset 100 and parent height 900 give
                // 500, so top 500 stays expanded or half expanded and top 501 goes to hidden.
                if (top <= (minTop + bottom) / 2) {
                    // Expanded wins when fitToContents is set or top is nearer the expanded offset
                    // than the half-expanded one.
                    if (sheet.isFitToContents() || Math.abs(view.getTop() - sheet.getExpandedOffset()) < Math.abs(view.getTop() - SheetMembers.halfExpandedOffset(sheet))) {
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    } else {
                        targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                    }
                } else {
                    targetState = BottomSheetBehavior.STATE_HIDDEN;
                }
            }
        } else if (yVelocity != 0.0f && !(Math.abs(xVelocity) > Math.abs(yVelocity))) {
            // released while moving mostly down
            int top = view.getTop();
            // Half expanded only when fitToContents is clear and top is nearer the half-expanded
            // offset than the collapsed one.
            if (!sheet.isFitToContents() && Math.abs(top - SheetMembers.halfExpandedOffset(sheet)) < Math.abs(top - SheetMembers.collapsedOffset(sheet))) {
                targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
            } else {
                targetState = BottomSheetBehavior.STATE_COLLAPSED;
            }
        } else {
            // no vertical fling: settle at the nearest position
            int top = view.getTop();
            // With fitToContents set only expanded and collapsed are candidates, chosen by distance
            // to the fit-to-contents and collapsed offsets.
            if (sheet.isFitToContents()) {
                if (Math.abs(top - SheetMembers.fitToContentsOffset(sheet)) < Math.abs(top - SheetMembers.collapsedOffset(sheet))) {
                    targetState = BottomSheetBehavior.STATE_EXPANDED;
                } else {
                    targetState = BottomSheetBehavior.STATE_COLLAPSED;
                }
            } else {
                int halfExpandedTop = SheetMembers.halfExpandedOffset(sheet);
                if (top < halfExpandedTop) {
                    // Above the half-expanded offset the choice is between expanded and half
                    // expanded; from there down it is between half expanded and collapsed by
                    // distance to the half-expanded and collapsed offsets.
                    if (top < Math.abs(top - SheetMembers.collapsedOffset(sheet))) {
                        targetState = BottomSheetBehavior.STATE_EXPANDED;
                    } else {
                        targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                    }
                } else if (Math.abs(top - halfExpandedTop) < Math.abs(top - SheetMembers.collapsedOffset(sheet))) {
                    targetState = BottomSheetBehavior.STATE_HALF_EXPANDED;
                } else {
                    targetState = BottomSheetBehavior.STATE_COLLAPSED;
                }
            }
        }
        SheetMembers.startSettling(sheet, targetState, view, true);
    }

    /**
     * Capture is refused while the sheet is being dragged or touches a scrolling child.
     */
    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        int state = sheet.getState();
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            return false;
        }
        if (SheetMembers.touchingScrollingChild(sheet)) {
            return false;
        }
        // When expanded, the active pointer over a child that can still scroll up is refused, so
        // the inner content scrolls before the sheet moves.
        if (state == BottomSheetBehavior.STATE_EXPANDED && SheetMembers.activePointerId(sheet) == pointerId) {
            Reference reference = SheetMembers.nestedScrollingChildRef(sheet);
            View scrollingChild = null;
            if (reference != null) {
                scrollingChild = (View) reference.get();
            }
            if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }
        Reference viewReference = SheetMembers.viewRef(sheet);
        // Only the view held in viewRef is captured; a cleared or missing reference refuses every view.
        return viewReference != null && viewReference.get() == view;
    }
}
