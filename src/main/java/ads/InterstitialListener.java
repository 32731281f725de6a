/*
 * Turns interstitial load and full-screen events into scar listener calls. A successful load
 * attaches the full-screen callback to the ad, stores the ad on the owning InterstitialAd and then
 * notifies the callback registered through setListener. Failures forward adError.a() and the
 * error's toString().
 */
package ads;

import W0.i_2;
import W0.j_2;

public class InterstitialListener extends ListenerHolder {
    private final com.unity3d.scar.adapter.common.h_2 scarListener;
    private final InterstitialAd interstitial;

    public InterstitialListener(com.unity3d.scar.adapter.common.h_2 scarListener, InterstitialAd interstitial) {
        this.scarListener = scarListener;
        this.interstitial = interstitial;
    }

    public i1.b_2 getLoadCallback() {
        return this.loadCallback;
    }

    private final i1.b_2 loadCallback = new i1.b_2() {
        @Override
        public void a(j_2 adError) {
            super.a(adError);
            scarListener.onAdFailedToLoad(adError.a(), adError.toString());
        }

        @Override
        public void b(Object ad) {
            // Casts to i1.a_2, so an ad of any other type throws ClassCastException.
            onLoaded((i1.a_2) ad);
        }

        // setAd runs before the registered callback's onAdLoaded, so a callback that shows at once
        // finds the ad stored; scarListener is told first, before setAd.
        public void onLoaded(i1.a_2 ad) {
            super.b(ad);
            scarListener.onAdLoaded();

            ad.c(fullScreenCallback);

            interstitial.setAd(ad);

            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    };

    /**
     * Declared after loadCallback but only read inside onLoaded, which runs after construction, so
     * it is already set by then.
     */
    private final i_2 fullScreenCallback = new i_2() {
        @Override
        public void a() {
            super.a();

            scarListener.onAdClicked();
        }

        @Override
        public void b() {
            super.b();

            scarListener.onAdClosed();
        }

        @Override
        public void c(W0.a_2 adError) {
            super.c(adError);

            scarListener.onAdFailedToShow(adError.a(), adError.toString());
        }

        @Override
        public void d() {
            super.d();

            scarListener.onAdImpression();
        }

        @Override
        public void e() {
            super.e();

            scarListener.onAdOpened();
        }
    };
}
