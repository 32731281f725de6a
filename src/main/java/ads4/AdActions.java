/*
 * Declares what callers can do with ads: set up with an app id and ad unit ids, handle consent,
 * and load and show two kinds of ad.
 */
package ads4;

import android.app.Activity;

import app.permission.ConsentForm;

public interface AdActions {
    void showRewardedAd();

    void loadInterstitialAd();

    boolean isConsentRequired();

    void showInterstitialAd();

    void loadRewardedAd();

    void initialize(String applicationId, String interstitialAdUnitId, String rewardedAdUnitId);

    void showConsentForm(Activity activity, ConsentForm.Callback callback);
}
