/*
 * Records when a banner ad finishes loading, so PublicityHelper can tell how old the shown ad is.
 * The kind set at construction picks which timestamp is written.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

import ads.PublicityHelper;
import app.logging.ErrorLogger;

/**
 * Ad events of the banner (kind 0) and of the native banner (kind 1): a loaded ad stamps its load
 * time, which loadBanner/loadNativeBanner use to refresh the ad at most every 25 s.
 */
public final class AdEventBridge extends AdListener {
    public final PublicityHelper helper;
    public final int kind;

    public AdEventBridge(PublicityHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public final void onAdLoaded() {
        try {
            // Any kind other than 0 writes the native timestamp. On failure the error is logged
            // and the old time stays.
            if (kind == 0) {
                helper.bannerLoadTime = System.currentTimeMillis();
            } else {
                helper.nativeLoadTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:onAdLoaded " + kind, Log.getStackTraceString(e));
        }
    }
}
