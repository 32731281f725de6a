/*
 * Wraps one rewarded-ad load as a Runnable that can be handed to something else to run. The four
 * constructor values are kept in final fields; run builds a new Gp from the context and ad unit id
 * and passes it adRequest.a() and the callback.
 */
package app.ads2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.Gp;
import com.google.android.gms.internal.ads.oo;

public final class RewardedAdLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final RewardedLoadHandler callback;

    public RewardedAdLoader(Context context, String adUnitId, AdRequest adRequest, RewardedLoadHandler callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            new Gp(context, adUnitId).e(adRequest.a(), callback);
        } catch (IllegalStateException e) {
            // An IllegalStateException from the load is not rethrown; it goes to oo.c(context).a
            // together with the tag "RewardedAd.load".
            oo.c(context).a(e, "RewardedAd.load");
        }
    }
}
