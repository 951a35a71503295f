// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the rewarded ad's content callback and its reward listener.
package com.google.android.gms.internal.ads;

import adkit.RewardListener;

public class RewardedContentCallback {
    public RewardListener rewardListener;
}
