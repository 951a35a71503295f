package app.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import w2.e_2;

public final class AppRequestManager extends RequestManager {
    @Override
    public final RequestBuilder as(Class cls) {
        // Every builder from this manager is an AppRequestBuilder, which is what l() casts to.
        return new AppRequestBuilder(this.glide, this, cls, this.context);
    }

    public AppRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final void setRequestOptions(e_2 options) {
        // Options of another class are applied onto a fresh AppRequestOptions, so the stored value
        // is always this subclass.
        if (!(options instanceof AppRequestOptions)) {
            options = new AppRequestOptions().a(options);
        }
        // Only the assignment is locked on this object. The wrapping above runs outside the lock.
        synchronized (this) {
            this.requestOptions = (e_2) ((e_2) options.c_3()).b();
        }
    }

    @Override
    public final AppRequestBuilder l() {
        return (AppRequestBuilder) super.l();
    }
}
