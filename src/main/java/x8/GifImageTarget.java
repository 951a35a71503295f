package x8;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import jam.RichEditText.RichEditText;

import java.util.HashSet;
import java.util.Iterator;

import app.logging.ErrorLogger;

import richtext.RichImageGetter;

 /**
  * Target for animated GIFs. Each drawable is added to the shared set so it can be recycled later.
  * It is also the GIF's callback: a TextView redraws only the drawables it owns, not those of its
  * spans, so each new frame invalidates the TextView from here.
  */
 public final class GifImageTarget extends CustomTarget<GifDrawable> implements Drawable.Callback {
	 public final String source;
	 public final ProxyDrawable proxy;
	 public final TextView textView;
	 public final HashSet gifDrawables;
	 public final RichTextImageGetter imageGetter;

	 public GifImageTarget(RichTextImageGetter imageGetter, ProxyDrawable proxy, TextView textView, HashSet gifDrawables, String source) {
	     this.imageGetter = imageGetter;
	     this.proxy = proxy;
	     this.textView = textView;
	     this.gifDrawables = gifDrawables;
		 this.source = source;
	 }

	 @Override
	 public void onDestroy() {
		 // This clears state for the whole getter, not only this target. It empties every pending
		 // target and stops every GIF in gifTargets (Glide, which owns them, recycles them).
		 RichTextImageGetter getter = this.imageGetter;
		 
				try {
					getter.pendingTargets.clear();
					HashSet gifTargets = getter.gifTargets;
					
						try {
					    	Iterator it = gifTargets.iterator();
							while (it.hasNext()) {
								final GifDrawable next = (GifDrawable) it.next();
								// The callback is removed so a stopped GIF no longer invalidates
								// the TextView.
								next.setCallback(null);
								next.stop();
							}
							 // The set is cleared only if every stop succeeded. A failure part
							 // way leaves all entries in it.
							 gifTargets.clear();
						} catch (Exception e) {
						    ErrorLogger.logError("Error_MyLibRichEdittext:GlideImageGeter->recycle", Log.getStackTraceString(e));
						}
				} catch (Exception e) {
					ErrorLogger.logError("Error_MyLibRichEdittext:GlideImageGeter->recycle", Log.getStackTraceString(e));
				}
		 // The proxy may hold no bitmap, and only a non-null one is recycled.
		 Bitmap bitmap = this.proxy.getBitmap();
		 if (bitmap != null) {
			 bitmap.recycle();
		 }
	 }

	 @Override
	 public void onLoadCleared(@Nullable Drawable placeholder) {}

	 @Override
	 public void invalidateDrawable(Drawable who) { this.textView.invalidate(); }

	 @Override
	 public void scheduleDrawable(Drawable who, Runnable what, long when) { this.textView.postDelayed(what, when - SystemClock.uptimeMillis()); }

	 @Override
	 public void unscheduleDrawable(Drawable who, Runnable what) { this.textView.removeCallbacks(what); }

	 @Override
	 public void onResourceReady(GifDrawable resource, @Nullable Transition<? super GifDrawable> transition) {
		 ProxyDrawable proxyDrawable = this.proxy;
		 TextView textView = this.textView;
	     try {
	    	 final int width = textView.getContext().getResources().getDisplayMetrics().widthPixels - textView.getPaddingRight() - textView.getPaddingLeft();
	         // Example: width 1080 and a 200x100 GIF give 540, shown at 360x180. An intrinsic
	         // width of 0 throws, and the error is logged.
	         int intrinsicHeight = (((resource.getIntrinsicHeight() * width) / resource.getIntrinsicWidth()));
	         Rect rect = new Rect(0, 0, width / 3, (intrinsicHeight / 3));
	         resource.setBounds(rect);
	         proxyDrawable.setBounds(rect);
	         proxyDrawable.drawable = resource;
	         // The drawable is added here so onDestroy can stop and recycle it.
	         this.gifDrawables.add(resource);
	         // With this target as callback, each new frame redraws the TextView.
	         resource.setCallback(this);
	         // Loop forever
			 resource.setLoopCount(GifDrawable.LOOP_FOREVER);
	         resource.start();
	         // Setting the same text again lays it out anew with the new bounds.
	         textView.setText(textView.getText());
	         textView.invalidate();
	         int displayHeight = intrinsicHeight / 3;
	         RichImageGetter getter = (RichImageGetter) this.imageGetter;
	         switch (getter.kind) {
	 	       case 0:
	 	          RichEditText.storeImageHeight(getter.editText, this.source, displayHeight);
	 	          break;
	 	       default:
	 	    	  RichEditText.storeImageHeight(getter.editText, this.source, displayHeight);
	         }
	     } catch (Exception e) {
	        ErrorLogger.logError("Error_MyLibRichEdittext:GlideImageGeter->GifTarget->onResourceReady", Log.getStackTraceString(e));
	     }
	 }
}
