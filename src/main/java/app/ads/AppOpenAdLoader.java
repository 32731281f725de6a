/*
 * Runnable that stores an app-open ad load's inputs when built and, when run, creates an Oc from
 * them and starts it with a(). It passes the result of the request's a() rather than the AdRequest
 * itself. An IllegalStateException during the load is reported instead of thrown.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.internal.ads.Oc;
import com.google.android.gms.internal.ads.oo;

public final class AppOpenAdLoader implements Runnable {
    public final Context context;
    public final String adUnitId;
    public final AdRequest adRequest;
    public final int orientation;
    public final AdLoader.Callback callback;

    public AppOpenAdLoader(Context context, String adUnitId, AdRequest adRequest, int orientation, AdLoader.Callback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.adRequest = adRequest;
        this.orientation = orientation;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            // A new Oc is built on every run, so running the same instance twice starts two
            // separate loads.
            new Oc(this.context, this.adUnitId, this.adRequest.a(), this.orientation, this.callback).a();
        }
        catch (IllegalStateException e) {
            // An IllegalStateException from the load goes to oo.c(context).a, labelled
            // "AppOpenAd.load", instead of escaping run(). Other exceptions propagate.
            oo.c(this.context).a(e, "AppOpenAd.load");
        }
    }
}
