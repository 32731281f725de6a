/*
 * Interstitial lifecycle callbacks, each given the reporting adapter so that one listener can
 * serve several adapters.
 */
package ads.adapter;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

import ads.core.AdError;

public interface MediationInterstitialListener {
    void onAdClicked(MediationInterstitialAdapter adapter);

    void onAdClosed(MediationInterstitialAdapter adapter);

    /**
     * Load failures arrive as a bare int code, while show failures below carry an AdError object.
     */
    void onAdFailedToLoad(MediationInterstitialAdapter adapter, int errorCode);

    void onAdLeftApplication(MediationInterstitialAdapter adapter);

    void onAdLoaded(MediationInterstitialAdapter adapter);

    void onAdOpened(MediationInterstitialAdapter adapter);

    void onAdFailedToShow(MediationInterstitialAdapter adapter, AdError error);
}
