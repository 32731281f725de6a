/*
 * Banner lifecycle callbacks, each given the reporting adapter so that one listener can serve
 * several adapters.
 */
package ads.adapter;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import ads.core.AdError;

public interface MediationBannerListener {
    void onAdClicked(MediationBannerAdapter adapter);

    void onAdClosed(MediationBannerAdapter adapter);

    /**
     * Load failures arrive as an AdError object rather than a bare code.
     */
    void onAdFailedToLoad(MediationBannerAdapter adapter, AdError error);

    void onAdLeftApplication(MediationBannerAdapter adapter);

    void onAdLoaded(MediationBannerAdapter adapter);

    void onAdOpened(MediationBannerAdapter adapter);

    /**
     * Carries an app event as a name and data string pair.
     */
    void onAppEvent(MediationBannerAdapter adapter, String name, String data);
}
