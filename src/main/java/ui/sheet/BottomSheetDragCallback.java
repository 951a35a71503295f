package ui.sheet;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.lang.ref.Reference;

import common.BaseCallback;
import util.SecurityChecker;

/**
 * Drag callback that keeps the sheet moving only vertically and picks the state it settles in when
 * released.
 */
public final class BottomSheetDragCallback extends BaseCallback {
    public final BottomSheetBehavior sheet;

    public BottomSheetDragCallback(BottomSheetBehavior bottomSheetBehavior) {
        this.sheet = bottomSheetBehavior;
    }

    @Override
    public final int clampViewPositionHorizontal(View view, int left) {
        // Returning the current left pins the sheet horizontally whatever the drag asks for.
        return view.getLeft();
    }

    @Override
    public final int clampViewPositionVertical(View view, int top) {
        int minTop = sheet.w();
        return SecurityChecker.clamp(top, minTop, getViewVerticalDragRange());
    }

    @Override
    public final int getViewVerticalDragRange() {
        if (sheet.I) {
            return sheet.T;
        }
        return sheet.G;
    }

    @Override
    public final void onViewDragStateChanged(int dragState) {
        // Drag state 1 moves the sheet to state 1 only while K is set.
        if (dragState == 1) {
            BottomSheetBehavior bottomSheetBehavior = sheet;
            if (bottomSheetBehavior.K) {
                bottomSheetBehavior.C(1);
            }
        }
    }

    @Override
    public final void onViewPositionChanged(View view, int left, int top) {
        sheet.t(top);
    }

    @Override
    public final void onViewReleased(View view, float xVelocity, float yVelocity) {
        int targetState;
        BottomSheetBehavior bottomSheetBehavior = sheet;
        // With b set any upward fling ends at 3; otherwise a release below E ends at 6.
        if (yVelocity < 0.0f) {
            // released while moving up
            if (bottomSheetBehavior.b) {
                targetState = 3;
            } else {
                int top = view.getTop();
                System.currentTimeMillis();
                if (top > bottomSheetBehavior.E) {
                    targetState = 6;
                } else {
                    targetState = 3;
                }
            }
        } else if (bottomSheetBehavior.I && bottomSheetBehavior.D(view, yVelocity)) {
            // A mostly vertical fling faster than d goes straight to 5.
            if (Math.abs(xVelocity) < Math.abs(yVelocity) && yVelocity > bottomSheetBehavior.d) {
                targetState = 5;
            } else {
                int top = view.getTop();
                int minTop = bottomSheetBehavior.w();
                int bottom = bottomSheetBehavior.T;
                // Otherwise the midpoint decides: w() 100 and T 900 give 500, so top 500 stays at
                // 3 or 6 and top 501 goes to 5.
                if (top <= (minTop + bottom) / 2) {
                    // 3 wins when b is set or top is nearer w() than E.
                    if (bottomSheetBehavior.b || Math.abs(view.getTop() - bottomSheetBehavior.w()) < Math.abs(view.getTop() - bottomSheetBehavior.E)) {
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
            if (!bottomSheetBehavior.b && Math.abs(top - bottomSheetBehavior.E) < Math.abs(top - bottomSheetBehavior.G)) {
                targetState = 6;
            } else {
                targetState = 4;
            }
        } else {
            // no vertical fling: settle at the nearest position
            int top = view.getTop();
            // With b set only 3 and 4 are candidates, chosen by distance to D and G.
            if (bottomSheetBehavior.b) {
                if (Math.abs(top - bottomSheetBehavior.D) < Math.abs(top - bottomSheetBehavior.G)) {
                    targetState = 3;
                } else {
                    targetState = 4;
                }
            } else {
                int halfExpandedTop = bottomSheetBehavior.E;
                if (top < halfExpandedTop) {
                    // Above E the choice is between 3 and 6; from E down it is between 6 and 4 by
                    // distance to E and G.
                    if (top < Math.abs(top - bottomSheetBehavior.G)) {
                        targetState = 3;
                    } else {
                        targetState = 6;
                    }
                } else if (Math.abs(top - halfExpandedTop) < Math.abs(top - bottomSheetBehavior.G)) {
                    targetState = 6;
                } else {
                    targetState = 4;
                }
            }
        }
        bottomSheetBehavior.getClass();
        sheet.E(targetState, view, true);
    }

    /**
     * Capture is refused while the state is 1 or a0 is set.
     */
    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        BottomSheetBehavior bottomSheetBehavior = sheet;
        int state = bottomSheetBehavior.L;
        if (state == 1) {
            return false;
        }
        if (bottomSheetBehavior.a0) {
            return false;
        }
        // In state 3, a pointer equal to Y over a child that can still scroll up is refused, so
        // the inner content scrolls before the sheet moves.
        if (state == 3 && bottomSheetBehavior.Y == pointerId) {
            Reference reference = bottomSheetBehavior.V;
            View scrollingChild = null;
            if (reference != null) {
                scrollingChild = (View) reference.get();
            }
            if (scrollingChild != null && scrollingChild.canScrollVertically(-1)) {
                return false;
            }
        }
        System.currentTimeMillis();
        Reference viewReference = bottomSheetBehavior.U;
        // Only the view held in U is captured; a cleared or missing reference refuses every view.
        return viewReference != null && viewReference.get() == view;
    }
}
