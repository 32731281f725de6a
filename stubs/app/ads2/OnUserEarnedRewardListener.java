// Stand-in for Google Mobile Ads' OnUserEarnedRewardListener.
package app.ads2;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
