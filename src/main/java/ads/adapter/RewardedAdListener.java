/*
 * Rewarded-ad listener that adds only a close callback to the base listener.
 */
package ads.adapter;

public interface RewardedAdListener extends BaseAdListener {
    void onAdClosed();
}
