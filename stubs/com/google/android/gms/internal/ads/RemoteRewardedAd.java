// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the rewarded ad to show. show puts up the placeholder screen ("Ad"); once it is closed
// the reward is reported to the reward listener.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import interstitial.FullScreenAd;
import wrap.ActivityWrapper;

public class RemoteRewardedAd {
    private RewardedContentCallback callback;

    public void setContentCallback(RewardedContentCallback callback) throws RemoteException {
        this.callback = callback;
    }

    public void show(ActivityWrapper wrapper) throws RemoteException {
        final RewardedContentCallback shown = callback;
        FullScreenAd.showPlaceholder(wrapper.activity, new Runnable() {
            @Override
            public void run() {
                if (shown != null && shown.rewardListener != null) {
                    shown.rewardListener.onUserEarnedReward();
                }
            }
        });
    }
}
