package ads4;

/**
 * Ad control surface; unlike AdActions.showConsentForm, its showConsentForm takes no arguments.
 */
public interface AdControls {
    void showConsentForm();

    void loadInterstitialAd();

    void showInterstitialAd();

    void loadRewardedAd();

    void showRewardedAd();

    boolean isConsentRequired();
}
