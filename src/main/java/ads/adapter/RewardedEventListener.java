/*
 * Rewarded-ad listener adding open, close, show-failure and reward-earned callbacks to the base
 * listener.
 */
package ads.adapter;

import app.ads2.RewardItem;

import ads.core.AdError;

public interface RewardedEventListener extends BaseAdListener {
    void onAdClosed();

    void onAdFailedToShow(AdError error);

    void onAdOpened();

    void onUserEarnedReward(RewardItem rewardItem);
}
