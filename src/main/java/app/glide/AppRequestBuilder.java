/*
 * Subclass of Glide's RequestBuilder that overrides apply, both load methods and clone only to
 * narrow their return type, so chained calls stay AppRequestBuilder. Each cast holds as long as
 * the superclass method returns this builder or a copy of it.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;

public final class AppRequestBuilder<T> extends RequestBuilder<T> implements Cloneable {
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class<T> cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public AppRequestBuilder<T> apply(BaseRequestOptions<?> options) {
        return (AppRequestBuilder<T>) super.apply(options);
    }

    @Override
    public AppRequestBuilder<T> load(Object model) {
        return (AppRequestBuilder<T>) super.load(model);
    }

    @Override
    public AppRequestBuilder<T> load(String model) {
        return (AppRequestBuilder<T>) super.load(model);
    }

    @Override
    public AppRequestBuilder<T> clone() {
        return (AppRequestBuilder<T>) super.clone();
    }
}
