package ads4;

/**
 * Ad control surface; reset is declared here but not in AdActions.
 */
public interface AdControls {
    void reset();

    void loadInterstitialAd();

    void showInterstitialAd();

    void loadRewardedAd();

    void showRewardedAd();

    boolean isConsentRequired();
}
