/*
 * Callbacks that report to the app when ads load, fail to load with a code, close, or earn a
 * reward.
 */
package ads4;

public interface AdListener {
    void onRewardEarned(String type, int quantity);

    void onRewardedClosed();

    void onInterstitialClosed();

    void onInterstitialLoaded();

    void onRewardedLoaded();

    void onInterstitialLoadFailed(int code);

    void onRewardedLoadFailed(int code);
}
