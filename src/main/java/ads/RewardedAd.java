/*
 * Rewarded loader: loadAd starts a static load with adConfig.b() as the unit id and
 * RewardedListener's load callback; once the listener has stored the ad, a(activity) shows it.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import app.ads.request.AdRequestFactory;
import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.i_2;

public class RewardedAd extends AdLoader implements o3.a_2 {
    public RewardedAd(Context context, AdRequestFactory requestFactory, o3.c_2 adConfig, com.unity3d.scar.adapter.common.d_2 errorHandler, i_2 scarListener) {
        super(context, adConfig, requestFactory, errorHandler);
        this.listener = new RewardedListener(scarListener, this);
    }

    @Override // o3.a_2
    public void a(Activity activity) {
        // Showing passes the listener's reward callback; with no ad loaded, an error built from
        // adConfig goes to the error handler.
        if (this.ad != null) {
            ((q1.c_2) this.ad).d(activity,  ((RewardedListener) this.listener).getRewardCallback());
        } else {
            this.errorHandler.handleError(com.unity3d.scar.adapter.common.b_2.a(this.adConfig));
        }
    }

    @Override
    protected void loadAd(AdRequest request, o3.b_2 callback) {
        q1.c_2.b(this.context,
                this.adConfig.b(),
                request, ((RewardedListener) this.listener).getLoadCallback());
    }
}
