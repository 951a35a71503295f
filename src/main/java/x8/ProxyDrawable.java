/*
 * Placeholder drawable handed to the text at once, whose drawable field is filled later. draw
 * delegates to it and draws nothing while it is null, and the callback methods pass a wrapped
 * drawable's invalidate and scheduling requests on to this drawable's own callback.
 */
package x8;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class ProxyDrawable extends BitmapDrawable implements Drawable.Callback {
    public Drawable drawable;

    public void draw(final Canvas canvas) {
        if (this.drawable != null) {
            this.drawable.draw(canvas);
        }
    }

    public void invalidateDrawable(final Drawable drawable) {
        this.invalidateSelf();
    }

    public void scheduleDrawable(final Drawable drawable, final Runnable runnable, final long when) {
        this.scheduleSelf(runnable, when);
    }

    public void unscheduleDrawable(final Drawable drawable, final Runnable runnable) {
        this.unscheduleSelf(runnable);
    }
}
