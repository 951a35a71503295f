/*
 * Resolves image sources for Html rich text by returning a ProxyDrawable at once and starting a
 * Glide load that fills it later. getDrawable classifies the source with
 * DigitChecker.getMediaType: type 8 goes through the GIF request to a GifImageTarget, audio types
 * load a placeholder image, and every other type loads as a bitmap into a BitmapImageTarget. Each
 * started target is kept in pendingTargets, and GIF drawables collect in gifTargets.
 * combineBitmaps is the helper BitmapImageTarget uses to overlay a play icon.
 */
package x8;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import talnelio.CalendarNotes.R;

import java.util.HashSet;

import app.logging.ErrorLogger;

import app.dynamite.DigitChecker;

import app.glide.AppRequestManager;

public abstract class RichTextImageGetter implements Html.ImageGetter { 
	public final RequestBuilder<GifDrawable> gifRequest;
	public final RequestBuilder<Bitmap> requests;
	/**
	 * Holds a reference to every target getDrawable started.
	 */
	public final HashSet pendingTargets;
	public final TextView view;
	/**
	 * Passed to each GifImageTarget, which adds its started GifDrawable here.
	 */
	public final HashSet gifTargets;
	
	// Draws a scaled icon centered over a copy of the bitmap; returns the original on failure
	public static Bitmap combineBitmaps(final RichTextImageGetter richTextImageGetter, final Bitmap bitmap, final Bitmap icon) {
		Bitmap combined = null;
		try {
		    combined = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
		    final Canvas canvas = new Canvas(combined);
		    canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
		    final Bitmap scaledBitmap = Bitmap.createScaledBitmap(icon, 50, 50, false);
		    // The 50x50 icon is centered; on a 180x135 bitmap it is drawn at (65, 42).
		    canvas.drawBitmap(scaledBitmap, bitmap.getWidth() / 2 - scaledBitmap.getWidth() / 2, bitmap.getHeight() / 2 - scaledBitmap.getHeight() / 2, null);
		} catch (Exception ex) {
			// On failure the partly drawn copy is dropped and the input bitmap is returned
			// unchanged.
			combined = bitmap;
			ErrorLogger.logError("Error_MyLibRichEdittext:GlideImageGeter->createSingleImageFromMultipleImages", Log.getStackTraceString(ex));
		}
	    return combined;
	}

    public RichTextImageGetter(TextView view, AppRequestManager requestManager, float lineHeight, float baseline) { 
    	this.view = view; 
    	pendingTargets = new HashSet(); 
    	gifTargets = new HashSet(); 
    	// Type 8 is loaded through this request, which decodes to GifDrawable.
    	gifRequest = requestManager.asGif();
        requests = requestManager.asBitmap(); 
    } 

    @Override
    public Drawable getDrawable(String source) { 
        if (source == null) { 
            return null; 
        } 
        ProxyDrawable wrapper; 
        CustomTarget target; 
        try { 
        	wrapper = new ProxyDrawable(); 
            int mediaType = DigitChecker.getMediaType(source);
            // Type 8 is checked before the 6 to 11 range, so it never loads as a plain bitmap.
            if ( mediaType == 8  ) { 
                target = new GifImageTarget(this, wrapper, view, gifTargets, source); 
                gifRequest.load(source).into(target); 
            } else if ( mediaType >= 6 && mediaType <= 11) {
                target = new BitmapImageTarget(this, wrapper, view, source);
                requests.load(source).into(target);
           } else if ( mediaType >= 12 && mediaType <= 17) {
               // Audio files are shown with a placeholder image
               target = new BitmapImageTarget(this, wrapper, view, source);
               // decodeResource returns null when the resource is not a decodable bitmap. In that
               // case the drawable is drawn into a bitmap.
               Bitmap bitmapAudio = BitmapFactory.decodeResource(this.view.getResources(), R.drawable.img_repre_audio);
               if ( bitmapAudio == null ) {
                   Context context = this.view.getContext();
                   Drawable image = ContextCompat.getDrawable(context, R.drawable.img_repre_audio);
                   // A drawable with no intrinsic size reports -1, which makes createBitmap throw
                   // into the catch below.
                   bitmapAudio = Bitmap.createBitmap(image.getIntrinsicWidth(), image.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                   image.setBounds(0, 0, bitmapAudio.getWidth(), bitmapAudio.getHeight());
                   image.draw(new Canvas(bitmapAudio));
               }
               // Glide loads the placeholder bitmap, but the target keeps the real source, so
               // storeImageHeight is keyed by the audio path.
               requests.load(bitmapAudio).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(target);
          } else if ( mediaType >= 18 && mediaType <= 25) {
              // Videos load from the source path; BitmapImageTarget adds the play icon for types
              // 18 to 25.
              target = new BitmapImageTarget(this, wrapper, view, source);
              requests.load(source).into(target);
          }else { 
              target = new BitmapImageTarget(this, wrapper, view, source); 
              requests.load(source).into(target); 
          } 
          // Reached only when the load started without throwing.
          pendingTargets.add(target); 
          return wrapper; 
        } catch (Exception e) { 
        	ErrorLogger.logError("Error_MyLibRichEdittext:GlideImageGeter->getDrawable", Log.getStackTraceString(e));
        	// No target is recorded, and the caller gets no drawable.
        	return null;
        } 
    }
}
