/*
 * Shows each native ad the loader delivers inside helper's nativeContainer. The ad layout is
 * inflated and filled by PublicityHelper.populateNativeAdView, and only then swapped in for
 * whatever the container held. An exception before the swap is logged, and the previous content
 * stays on screen.
 */
package listener;

import android.util.Log;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.ads.NativeAdImpl;

import ads.PublicityHelper;
import app.logging.ErrorLogger;
import talnelio.CalendarNotes.R;

/**
 * A loaded native ad: inflates the native ad layout, fills it and puts it in the native container
 * in place of the previous one.
 */
public final class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final PublicityHelper helper;

    public NativeLoadedListener(PublicityHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd ad) {
        try {
            FrameLayout container = helper.nativeContainer;
            // Inflating with the container but attachToRoot false gives the view the container's
            // layout params without attaching it, so addView below is its only attach.
            NativeAdView adView = (NativeAdView) helper.activity.getLayoutInflater().inflate(R.layout.ad_native_banner, container, false);
            // The ad is cast to NativeAdImpl; any other NativeAd class throws ClassCastException
            // here, which the catch logs.
            PublicityHelper.populateNativeAdView(helper, (NativeAdImpl) ad, adView);
            // The old content is removed only after the new view was filled, so a failed fill
            // never leaves the container empty.
            container.removeAllViews();
            container.addView(adView);
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:PreCargar_AdNativeBanner->onNativeAdLoaded", Log.getStackTraceString(e));
        }
    }
}
