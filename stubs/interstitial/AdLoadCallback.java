// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback: the outcome of an interstitial load.
package interstitial;

import adbase.LoadAdError;

public abstract class AdLoadCallback {
    public abstract void onAdLoaded(InterstitialAd interstitialAd);

    public abstract void onAdFailedToLoad(LoadAdError adError);
}
