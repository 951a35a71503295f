package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * This is the builder that AppRequestManager.as returns. Every override casts back to
 * AppRequestBuilder so chained calls stay on this type.
 */
public final class AppRequestBuilder extends RequestBuilder {
    public AppRequestBuilder(Glide glide, RequestManager requestManager, Class cls, Context context) {
        super(glide, requestManager, cls, context);
    }

    @Override
    public final RequestBuilder r_3(w2.a_2 options) {
        return (AppRequestBuilder) super.r_3(options);
    }

    @Override
    public final RequestBuilder v(h2.a_2 options) {
        // Delegates to w, not to the parent's v.
        return (AppRequestBuilder) w(options);
    }

    @Override
    public final w2.a_2 a(w2.a_2 options) {
        // a delegates to r_3, so both apply options the same way.
        return (AppRequestBuilder) super.r_3(options);
    }

    @Override
    public final w2.a_2 c_3() {
        // c_3 and clone both delegate to t_4 and return what it returns.
        return (AppRequestBuilder) super.t_4();
    }

    @Override
    public final Object clone() {
        return (AppRequestBuilder) super.t_4();
    }

    @Override
    public final w2.a_2 d(Class cls) {
        return (AppRequestBuilder) super.d(cls);
    }

    @Override
    public final w2.a_2 e(k2.o_2 option) {
        return (AppRequestBuilder) super.e(option);
    }

    @Override
    public final w2.a_2 h() {
        // As with h in AppRequestOptions, this sets the flag on this instance and returns it
        // without delegating.
        M = true;
        return this;
    }

    @Override
    public final w2.a_2 i(int i, int i2) {
        return (AppRequestBuilder) super.i(i, i2);
    }

    @Override
    public final w2.a_2 j() {
        return (AppRequestBuilder) super.j();
    }

    @Override
    public final w2.a_2 l(z2.b_2 option) {
        return (AppRequestBuilder) super.l(option);
    }

    @Override
    public final w2.a_2 m() {
        return (AppRequestBuilder) super.m();
    }

    @Override
    public final w2.a_2 p() {
        return (AppRequestBuilder) super.p();
    }

    @Override
    public final RequestBuilder q() {
        return (AppRequestBuilder) super.q();
    }

    @Override
    public final RequestBuilder t_4() {
        return (AppRequestBuilder) super.t_4();
    }
}
