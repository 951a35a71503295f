/*
 * Stores a freshly loaded full-screen ad in PublicityHelper and raises the flag that matches its
 * type.
 */
package callbacks;

import android.util.Log;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.internal.ads.RewardedInterstitialAdImpl;

import ads.PublicityHelper;
import app.logging.ErrorLogger;
import interstitial.FullScreenAd;

/**
 * Load result of the full-screen ads: the interstitial becomes ready to show, the rewarded
 * interstitial ("bonificado") becomes requested.
 */
public final class InterstitialLoadCallback extends AdLoadCallback {
    public final PublicityHelper helper;

    public InterstitialLoadCallback(PublicityHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        try {
            // The rewarded type is tested first, and anything else is cast to FullScreenAd. An ad
            // of another type throws ClassCastException, which is caught and logged with no field
            // changed.
            if (ad instanceof RewardedInterstitialAdImpl) {
                helper.interstitialBonusAd = (RewardedInterstitialAdImpl) ad;
                helper.interstitialRequested = true;
            } else {
                helper.interstitialAd = (FullScreenAd) ad;
                helper.interstitialReady = true;
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_MLGA_AdPubliAdapt:CargarAdInters->onAdLoaded", Log.getStackTraceString(e));
        }
    }
}
