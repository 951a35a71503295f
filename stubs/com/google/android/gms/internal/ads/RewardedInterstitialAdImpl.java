// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the rewarded interstitial ad (RewardedInterstitialAd): the ad to show and its content
// callback. A load always succeeds.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adkit.LoadRequest;
import com.google.android.gms.ads.AdLoadCallback;

public class RewardedInterstitialAdImpl {
    public final RemoteRewardedAd ad = new RemoteRewardedAd();
    public final RewardedContentCallback contentCallback = new RewardedContentCallback();

    public static void load(Activity activity, String adUnitId, LoadRequest request, final AdLoadCallback callback) {
        // No argument or thread check here; the Mobile Ads SDK rejects null arguments and calls
        // made off the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new RewardedInterstitialAdImpl());
            }
        });
    }
}
