/*
 * Builds AdMob requests from an AdConfig. Every request starts from newRequestBuilder, which sets
 * the request agent and the AdMob network extras from the settings on each call, and is finished
 * with m().
 */
package app.ads.request;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import app.ads.AdConfig;

public class AdRequestFactory {

    private AdConfig settings;

    public AdRequestFactory(AdConfig settings) {
        this.settings = settings;
    }

    public AdRequest createDefaultRequest() {
        return newRequestBuilder().m();
    }

    public AdRequest createRequestWithAdString(String adString) {
        // An empty string falls back to the default request, and a null string throws a
        // NullPointerException from isEmpty.
        if (adString.isEmpty()) {
            return createDefaultRequest();
        } else {
            return newRequestBuilder().setAdString(adString).m();
        }
    }

    public AdRequest.Builder newRequestBuilder() {
        return new AdRequest.Builder()
                .setRequestAgent(settings.getRequestAgent())
                .addNetworkExtrasBundle(AdMobAdapter.class, settings.getExtras());
    }
}
