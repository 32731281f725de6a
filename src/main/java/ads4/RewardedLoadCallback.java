/*
 * Handles one rewarded load result for an AdManager. On success it stores the ad, attaches the
 * show hooks and notifies the listener. On failure it clears the ad and reports the error code.
 */
package ads4;

import adbase.LoadAdError;

import app.ads2.RewardedAd;
import app.ads2.RewardedLoadHandler;

class RewardedLoadCallback extends RewardedLoadHandler {

    final AdManager manager;

    RewardedLoadCallback(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        System.out.println("Ads: Rewarded Video Ad is loaded");
        // Must be set before setRewardedCallback, which skips a null field.
        manager.rewardedAd = rewardedAd;
        manager.setRewardedCallback();
        manager.listener.onRewardedLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        System.out.println("Ads: Rewarded Video Ad is failed to load");
        manager.rewardedAd = null;
        manager.listener.onRewardedLoadFailed(adError.getCode());
    }
}
