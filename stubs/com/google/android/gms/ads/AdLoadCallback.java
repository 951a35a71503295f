// Stand-in for Google Mobile Ads (not served here): the load callback of full-screen ads
// (interstitial and rewarded interstitial); the loaded ad is handed over as is.
package com.google.android.gms.ads;

public abstract class AdLoadCallback {
    public void onAdLoaded(Object ad) {
    }
}
