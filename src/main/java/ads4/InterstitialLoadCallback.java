/*
 * Handles one interstitial load result for an AdManager. On success it stores the ad, attaches the
 * show hooks and notifies the listener. On failure it clears the ad and reports the error code.
 */
package ads4;

import adbase.LoadAdError;

import interstitial.AdLoadCallback;
import interstitial.InterstitialAd;

class InterstitialLoadCallback extends AdLoadCallback {

    final AdManager manager;

    InterstitialLoadCallback(AdManager adManager) {
        this.manager = adManager;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        System.out.println("AdMobTest: AdMobManager Interstitial Ad is loaded");
        // Stored before setInterstitialCallback runs, because that method returns early while the
        // field is null.
        manager.interstitialAd = interstitialAd;
        manager.setInterstitialCallback();
        manager.listener.onInterstitialLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        System.out.println("AdMobTest: AdMobManager Interstitial Ad is failed to load" + adError);
        manager.interstitialAd = null;
        manager.listener.onInterstitialLoadFailed(adError.getCode());
    }
}
