/*
 * Holds an ad request together with an extras bundle, both fixed at construction; only the extras
 * are exposed through a getter.
 */
package ads.adapter;

import android.os.Bundle;

import ads.core.AdRequest;

public class AdRequestParams {
    private final AdRequest request;
    private final Bundle extras;

    public AdRequestParams(AdRequest request, Bundle extras) {
        this.request = request;
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
