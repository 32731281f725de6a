/*
 * Interstitial loader: loadAd starts a static load with adConfig.b() as the unit id and
 * InterstitialListener's load callback, which stores the result through setAd; a(activity) then
 * shows it.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import app.ads.request.AdRequestFactory;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd extends AdLoader implements o3.a_2 {
    public InterstitialAd(Context context, AdRequestFactory requestFactory, o3.c_2 adConfig, com.unity3d.scar.adapter.common.d_2 errorHandler, com.unity3d.scar.adapter.common.h_2 scarListener) {
        super(context, adConfig, requestFactory, errorHandler);
        this.listener = new InterstitialListener(scarListener, this);
    }

    @Override // o3.a_2
    public void a(Activity activity) {
        // Before a successful load ad is null, so showing reports an error built from adConfig to
        // the error handler instead.
        if (this.ad != null) {
            ((i1.a_2) this.ad).e(activity);
        } else {
            this.errorHandler.handleError(com.unity3d.scar.adapter.common.b_2.a(this.adConfig));
        }
    }

    @Override
    protected void loadAd(AdRequest request, o3.b_2 callback) {
        i1.a_2.b(this.context,
                this.adConfig.b(),
                request, ((InterstitialListener) this.listener).getLoadCallback());
    }
}
