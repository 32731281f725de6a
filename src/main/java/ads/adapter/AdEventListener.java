/*
 * Listener contract that adds load-success and show-failure callbacks to the base ad listener.
 */
package ads.adapter;

import ads.core.AdError;

public interface AdEventListener extends BaseAdListener {
    void onAdFailedToShow(AdError error);

    void onAdLoaded();
}
