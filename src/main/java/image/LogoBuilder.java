/*
 * setDrawable renders the drawable at its intrinsic size onto a new ARGB bitmap and keeps it in
 * bitmap, replacing any earlier one.
 */
package image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/** Draws the app's logo into a bitmap for the invitation share. */
public final class LogoBuilder {

    public final Activity activity;
    public Bitmap bitmap;

    public LogoBuilder(Activity activity) {
        this.activity = activity;
    }

    public void setDrawable(Drawable drawable) {
        // A drawable with no intrinsic size reports -1; the max with 1 keeps createBitmap from
        // rejecting it and gives a side of 1 pixel.
        Bitmap image = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, image.getWidth(), image.getHeight());
        drawable.draw(new Canvas(image));
        bitmap = image;
    }
}
