// Stand-in for Google Mobile Ads' RewardedAdLoadCallback: the outcome of a rewarded load.
package app.ads2;

import adbase.LoadAdError;

public abstract class RewardedLoadHandler {
    public abstract void onAdLoaded(RewardedAd rewardedAd);

    public abstract void onAdFailedToLoad(LoadAdError adError);
}
