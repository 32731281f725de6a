/*
 * Native ad lifecycle callbacks, each given the reporting adapter so that one listener can serve
 * several adapters.
 */
package ads.adapter;

import com.google.android.gms.ads.mediation.MediationNativeAdapter;
import com.google.android.gms.internal.ads.Hh;

import ads.core.AdError;

public interface UnifiedNativeListener {
    void onAdClicked(MediationNativeAdapter adapter);

    void onAdClosed(MediationNativeAdapter adapter);

    void onAdFailedToLoad(MediationNativeAdapter adapter, AdError error);

    void onAdLeftApplication(MediationNativeAdapter adapter);

    /**
     * Delivers the filled NativeAdMapper to the listener.
     */
    void onAdMapped(MediationNativeAdapter adapter, NativeAdMapper mapper);

    void onAdOpened(MediationNativeAdapter adapter);

    void onAdLoadedWithAd(MediationNativeAdapter adapter, Hh ad);

    /**
     * Same as the previous callback with an extra string argument.
     */
    void onAdLoadedWithAdAndText(MediationNativeAdapter adapter, Hh ad, String text);
}
