// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the native ad loader (AdLoader). A load always succeeds with the placeholder native ad
// and reports it to the loader's listeners; it never pays.
package adkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import client.FallbackLoader;
import client.LoaderBuilder;
import com.google.android.gms.internal.ads.NativeAdImpl;

public class NativeAdLoader {
    private final LoaderBuilder builder;

    public NativeAdLoader(Context context, LoaderBuilder builder) {
        this.builder = builder;
    }

    public NativeAdLoader(Context context, FallbackLoader fallback) {
        this.builder = null;
    }

    /**
     * The request is ignored, unlike AdLoader.loadAd, which loads what the request describes.
     */
    public void load(LoadRequest request) {
        if (builder == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (builder.nativeListener != null) {
                    builder.nativeListener.listener.onNativeAdLoaded(new NativeAdImpl());
                }
                if (builder.adListener != null) {
                    builder.adListener.listener.onAdLoaded();
                }
            }
        });
    }
}
