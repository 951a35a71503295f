/*
 * Receives Glide's decoded bitmap for an inline image and puts it into the ProxyDrawable already
 * returned to the text. The image is shown at a third of the text width with aspect ratio kept,
 * and video thumbnails get a play icon. After swapping the drawable it resets the TextView text so
 * the span is laid out again, then records the shown height for the source in RichEditText.
 */
package x8;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import talnelio.CalendarNotes.R;

import jam.RichEditText.RichEditText;

import app.logging.ErrorLogger;

import richtext.RichImageGetter;

import app.dynamite.DigitChecker;

public final class BitmapImageTarget extends CustomTarget<Bitmap> {
	public String source;
	public final ProxyDrawable proxy;
    public final TextView textView;
    public final RichTextImageGetter imageGetter;

	public BitmapImageTarget(final RichTextImageGetter imageGetter, final ProxyDrawable proxy, final TextView textView, String source) {
		this.imageGetter = imageGetter;
		this.proxy = proxy;
		this.textView = textView;
		this.source = source;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onLoadCleared(@Nullable Drawable placeholder) {
	}

	@Override
	public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
		Bitmap bitmap = resource;
		final int imageHeight;
        try {
            final int width = this.textView.getContext().getResources().getDisplayMetrics().widthPixels - this.textView.getPaddingRight() - this.textView.getPaddingLeft();
            // With width 1080 and a 400x300 bitmap, imageHeight is 1080*300/400 = 810; a bitmap of
            // width 0 divides by zero and is caught below.
            imageHeight = width * bitmap.getHeight() / bitmap.getWidth();
            try {
            	// The stored bitmap is half the shown size: 1080/3/2 = 180 by 810/3/2 = 135, drawn
            	// into 360x270 bounds.
            	bitmap = Bitmap.createScaledBitmap(bitmap, width / 3 / 2, imageHeight / 3 / 2, false);
            	final int mediaType = DigitChecker.getMediaType(this.source);
            	// Videos get a play icon drawn over the thumbnail
            	if (mediaType >= 18 && mediaType <= 25) {
            		bitmap = RichTextImageGetter.combineBitmaps(this.imageGetter, bitmap, BitmapFactory.decodeResource(this.textView.getContext().getResources(), R.mipmap.ico_play));
            	}
            } catch (OutOfMemoryError outOfMemoryError) {
            	Log.getStackTraceString(outOfMemoryError);
    			// If memory runs out, bitmap keeps its last assigned value, the original or the
    			// scaled one without an icon, and is still shown.
    			ErrorLogger.handleOutOfMemory();
            }
            final Drawable drawable = new BitmapDrawable(this.textView.getContext().getResources(), bitmap);
            // Both the inner drawable and the proxy get the same bounds, so the span measures and
            // draws at 360x270.
            final Rect bounds = new Rect(0, 0, width / 3, imageHeight / 3);
            drawable.setBounds(bounds);
            this.proxy.setBounds(bounds);
            this.proxy.drawable = drawable;
            // Setting the same text again makes the TextView lay out the span with the proxy's new
            // bounds.
            this.textView.setText(this.textView.getText());
            this.textView.invalidate();
            final int displayHeight = imageHeight / 3;
            // Any getter that is not a RichImageGetter throws here, after the image is already
            // shown, and only the height goes unstored.
            RichImageGetter getter = (RichImageGetter) this.imageGetter;
            // Both kinds pass the displayed height (270 in the example) to storeImageHeight for this
            // source.
            switch (getter.kind) {
    	       case 0:
    	          RichEditText.storeImageHeight(getter.editText, this.source, displayHeight);
    	          break;
    	       default:
    	    	  RichEditText.storeImageHeight(getter.editText, this.source, displayHeight);
             }
        } catch (Exception e) {
        	ErrorLogger.logError("Error_MyLibRichEdittext:GlideImageGeter->BitmapTarget->onResourceReady", Log.getStackTraceString(e));
        }
	}
}
