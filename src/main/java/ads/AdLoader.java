/*
 * Shared loading path for the banner, interstitial and rewarded loaders. load builds a request
 * from adConfig.a(), registers the caller's callback on the listener each subclass installs in its
 * constructor, then hands the request to the subclass's loadAd. The listeners store the loaded ad
 * through setAd.
 */
package ads;

import android.content.Context;

import app.ads.request.AdRequestFactory;
import com.google.android.gms.ads.AdRequest;

public abstract class AdLoader {
    protected com.unity3d.scar.adapter.common.d_2 errorHandler;
    protected Context context;
    protected ListenerHolder listener;
    protected AdRequestFactory requestFactory;
    protected o3.c_2 adConfig;
    protected Object ad;

    public AdLoader(Context context, o3.c_2 adConfig, AdRequestFactory requestFactory, com.unity3d.scar.adapter.common.d_2 errorHandler) {
        this.context = context;
        this.adConfig = adConfig;
        this.requestFactory = requestFactory;
        this.errorHandler = errorHandler;
    }

    public void load(o3.b_2 callback) {
        AdRequest request = this.requestFactory.createRequestWithAdString(adConfig.a());
        // A null callback leaves any earlier one registered.
        if (callback != null) {
            this.listener.setListener(callback);
        }
        loadAd(request, callback);
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    protected abstract void loadAd(AdRequest request, o3.b_2 callback);
}
