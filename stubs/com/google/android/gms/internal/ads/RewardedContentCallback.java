// Stand-in for Google Mobile Ads (not served here): the rewarded ad's content callback and its
// reward listener.
package com.google.android.gms.internal.ads;

import adkit.RewardListener;

public class RewardedContentCallback {
    public RewardListener rewardListener;
}
