// Stand-in for Google Mobile Ads (not served here): the reward listener of a rewarded ad
// (OnUserEarnedRewardListener), under the name the app uses.
package adkit;

public interface RewardListener {
    void onUserEarnedReward();
}
