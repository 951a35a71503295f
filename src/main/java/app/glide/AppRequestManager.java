/*
 * Glide request manager whose typed entry points return AppRequestBuilder and whose options, when
 * set through setRequestOptions, are always AppRequestOptions. as() builds the builder directly,
 * and asBitmap and asGif reach it through the superclass.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's RequestManager (Glide's generated API): its builders are AppRequestBuilders and its
 * options AppRequestOptions.
 */
public final class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <R> AppRequestBuilder<R> as(Class<R> resourceClass) {
        return new AppRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public AppRequestBuilder<Bitmap> asBitmap() {
        // The cast relies on RequestManager.asBitmap and asGif building their builders through
        // as(), which is overridden above to create AppRequestBuilder.
        return (AppRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public AppRequestBuilder<GifDrawable> asGif() {
        return (AppRequestBuilder<GifDrawable>) super.asGif();
    }

    @Override
    protected void setRequestOptions(RequestOptions options) {
        if (options instanceof AppRequestOptions) {
            super.setRequestOptions(options);
        } else {
            // Plain RequestOptions are copied into a fresh AppRequestOptions via apply, so later
            // option chaining keeps the subtype.
            super.setRequestOptions(new AppRequestOptions().apply(options));
        }
    }
}
