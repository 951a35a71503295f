/*
 * Lays the children out one view width apart and shows one at a time through the horizontal scroll
 * offset, which is ventActFoco * width at rest. Touches are taken from the children only once a
 * move is clearly horizontal; a drag then scrolls the view directly, and on release settleOn
 * animates to the chosen page, with the animation's end updating ventActFoco and calling the
 * listener. Layout passes snap back to the focused page unless a drag or a settle is under way.
 */
package jam.VistaDeslizante;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.logging.ErrorLogger;
import swipe.SwipeListener;

/**
 * Swipe view of three full-size pages side by side. It rests on the middle page (1); a horizontal
 * swipe moves to page 0 or 2, and when the move ends the listener is told the page it settled on.
 */
public class VistaDeslizante extends ViewGroup {

    public SwipeListener swipeListener;
    /** when false, a swipe that falls back on the middle page is not reported */
    public boolean notifyCenter = false;
    /** the page in focus (0, 1 or 2) */
    public int ventActFoco = 1;
    /**
     * Set once a horizontal drag is recognised; layout leaves the scroll alone while it is true.
     */
    public boolean dragging = false;
    /**
     * Where the touch went down, the x of the previous move event, and the scroll offset at touch
     * down; together they measure how far a drag has moved the pages.
     */
    public float downX;
    public float downY;
    public float lastX;
    public int downScroll;
    /**
     * Minimum finger travel before a move counts as a drag, from the system's scaled touch slop.
     */
    public final int touchSlop;
    /**
     * The running settle animation, kept so that a new settle or resetPosition can cancel it.
     */
    public ValueAnimator settleAnimator;

    public VistaDeslizante(Context context) {
        this(context, null);
    }

    public VistaDeslizante(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSwipeListener(SwipeListener listener, boolean notifyCenter) {
        this.swipeListener = listener;
        this.notifyCenter = notifyCenter;
    }

    public int getVentActFoco() {
        return ventActFoco;
    }

    public void setVentActFoco(int page) {
        ventActFoco = page;
    }

    /** goes back to the middle page without telling the listener; with stopMove, a move running is dropped */
    public void resetPosition(boolean stopMove) {
        // Cancelling sets that animation's cancelled flag, so its end neither changes ventActFoco
        // nor calls the listener.
        if (stopMove && settleAnimator != null) {
            settleAnimator.cancel();
        }
        ventActFoco = 1;
        // One width is page 1's offset; with width 1080 the scroll goes to 1080.
        scrollTo(getWidth(), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Every child is forced to exactly the view's own size, so each page fills the view.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i spans i * width to (i + 1) * width; with width 1080, page 2 starts at 2160.
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Snapping here while a finger or an animation moves the view would make the pages jump.
        if (!dragging && (settleAnimator == null || !settleAnimator.isRunning())) {
            scrollTo(ventActFoco * width, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                downScroll = getScrollX();
                // dragging is reset on every touch down so that a finished gesture does not carry
                // over.
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // A move counts as a drag only past the touch slop and when horizontal travel is
                // more than twice the vertical: 30 px across and 10 down qualifies (with a slop
                // below 30), 30 across and 20 down does not.
                if (dx > touchSlop && dx > Math.abs(event.getY() - downY) * 2) {
                    dragging = true;
                    lastX = event.getX();
                    // Keeps ancestors, such as a vertical scroller, from taking the gesture once
                    // it belongs to this view.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the child, so later events arrive at
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN arrives here when no child consumed it; returning true keeps the following
                // events coming to this view.
                downX = lastX = event.getX();
                downY = event.getY();
                downScroll = getScrollX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // A finger moving left raises the offset: scroll 1080, last x 500 and new x 450
                // give 1130.
                int x = (int) (getScrollX() + lastX - event.getX());
                // Clamped between 0 and the last page's offset, so with three pages of width 1080
                // the scroll stays within 0 to 2160.
                scrollTo(Math.max(0, Math.min(x, getWidth() * (getChildCount() - 1))), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap with no drag scrolls nothing and starts no settle.
                if (dragging) {
                    dragging = false;
                    // moved is positive toward higher pages. With width 1080, more than 360 moves
                    // one page up, less than -360 one page down, and anything between settles
                    // back.
                    int moved = getScrollX() - downScroll;
                    int page = ventActFoco;
                    // a third of the width decides the page
                    if (moved > getWidth() / 3) {
                        // Clamped to the existing children, so one swipe moves at most one page.
                        page = Math.min(page + 1, getChildCount() - 1);
                    } else if (moved < -getWidth() / 3) {
                        page = Math.max(page - 1, 0);
                    }
                    // Runs even when the page is unchanged, animating back to that page's offset.
                    settleOn(page);
                }
                return true;
            default:
                return true;
        }
    }

    /** moves to the page and tells the listener once there */
    public void settleOn(final int page) {
        try {
            // A settle already running is cancelled, so its end is ignored and only the latest
            // target is reported.
            if (settleAnimator != null) {
                settleAnimator.cancel();
            }
            // Starts from the current scroll, not from a page offset, so the move continues from
            // where the finger left it.
            settleAnimator = ValueAnimator.ofInt(getScrollX(), page * getWidth());
            settleAnimator.setDuration(200);
            settleAnimator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
            settleAnimator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // A cancelled animation still reaches onAnimationEnd, so this flag keeps it
                    // from changing focus or calling the listener.
                    if (!cancelled) {
                        ventActFoco = page;
                        // A settle back onto page 0 or 2 is reported again; page 1 is reported
                        // only when notifyCenter is set, and a null listener skips the call.
                        if (swipeListener != null && (page != 1 || notifyCenter)) {
                            swipeListener.onViewChanged(page);
                        }
                    }
                }
            });
            settleAnimator.start();
        } catch (Exception e) {
            ErrorLogger.log("Error_VistaDeslizante:ViewFinger", Log.getStackTraceString(e));
        }
    }
}
