// Stand-in for Google Mobile Ads (play-services-ads is on Maven Central, but not on this project's class path: no ad
// network can be reached here): the reward listener of a rewarded ad (OnUserEarnedRewardListener), under the name the
// app uses.
package adkit;

public interface RewardListener {
    /**
     * Takes no RewardItem, unlike OnUserEarnedRewardListener.
     */
    void onUserEarnedReward();
}
