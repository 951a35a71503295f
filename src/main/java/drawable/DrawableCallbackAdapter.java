/*
 * Routes a Drawable's invalidate and schedule requests by type. In the non-zero mode, each request
 * becomes the matching invalidateSelf, scheduleSelf or unscheduleSelf call on the
 * AnimatedVectorDrawableCompat held in target, so a child drawable's redraws and frame timing
 * reach its owner. The drawable argument is ignored in that mode.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

/**
 * Adapts Drawable.Callback calls either to another callback (type 0) or to an
 * AnimatedVectorDrawableCompat's own self methods. The only constructor selects the
 * AnimatedVectorDrawableCompat mode.
 */
public final class DrawableCallbackAdapter implements Drawable.Callback {
    // 0: forwards to another Drawable.Callback; otherwise drives an AnimatedVectorDrawableCompat
    public final int type;
    /**
     * Cast on every callback to the type the mode implies. In mode 0 a null target makes the
     * schedule calls do nothing.
     */
    public Object target;

    public DrawableCallbackAdapter(AnimatedVectorDrawableCompat drawable) {
        type = 1;
        target = drawable;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // In mode 0 invalidation is dropped rather than forwarded, unlike the two scheduling
        // methods, which pass the call on.
        switch (type) {
            case 0:
                return;
            default:
                ((AnimatedVectorDrawableCompat) target).invalidateSelf();
                return;
        }
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long when) {
        switch (type) {
            case 0: {
                Drawable.Callback callback = (Drawable.Callback) target;
                if (callback != null) {
                    callback.scheduleDrawable(drawable, runnable, when);
                }
                return;
            }
            default:
                ((AnimatedVectorDrawableCompat) target).scheduleSelf(runnable, when);
                return;
        }
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        switch (type) {
            case 0: {
                Drawable.Callback callback = (Drawable.Callback) target;
                if (callback != null) {
                    callback.unscheduleDrawable(drawable, runnable);
                }
                return;
            }
            default:
                ((AnimatedVectorDrawableCompat) target).unscheduleSelf(runnable);
                return;
        }
    }
}
