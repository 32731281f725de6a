/*
 * Carries a context, ad unit id, ad request and load callback into a Runnable. When run, it
 * creates an Sp from the context and unit id and calls its d with the request's a() value and the
 * callback, so the load happens on whatever thread runs it.
 */
package app.ads.rewarded;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.Sp;
import com.google.android.gms.internal.ads.oo;

public final class RewardedInterstitialLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final RewardedLoadCallback callback;

    public RewardedInterstitialLoader(Context context, String adUnitId, AdRequest adRequest, RewardedLoadCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            Sp rewardedInterstitialAd = new Sp(this.context, this.adUnitId);
            rewardedInterstitialAd.d(this.adRequest.a(), this.callback);

        } catch (IllegalStateException e) {
            oo.c(this.context).a(e, "RewardedInterstitialAd.load");
        }
    }
}
