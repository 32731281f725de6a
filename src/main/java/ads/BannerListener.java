/*
 * Bridges the banner view's W0.d_2 events to the scar listener: each override calls its super
 * method first, then forwards one event. The adapter is a field initializer, so it exists before
 * the constructor body runs and reads scarListener only when an event fires.
 */
package ads;

import W0.j_2;

public class BannerListener extends ListenerHolder {
    private final com.unity3d.scar.adapter.common.g_2 scarListener;
    private final BannerAd banner;

    public BannerListener(com.unity3d.scar.adapter.common.g_2 scarListener, BannerAd banner) {
        this.scarListener = scarListener;
        this.banner = banner;
    }

    public W0.d_2 getAdListener() {
        return this.adListener;
    }

    private final W0.d_2 adListener = new W0.d_2() {
        @Override
        public void e() {
            super.e();

            scarListener.onAdClosed();
        }

        @Override
        public void f(j_2 adError) {
            // On failure the banner is detached from its container before the error code and
            // message, adError.a() and adError.c(), are reported.
            super.f(adError);
            banner.removeBanner();
            scarListener.onAdFailedToLoad(adError.a(), adError.c());
        }

        @Override
        public void g() {
            super.g();

            scarListener.onAdImpression();
        }

        @Override
        public void k() {
            super.k();

            scarListener.onAdLoaded();
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();

            scarListener.onAdClicked();
        }

        @Override
        public void p() {
            super.p();

            scarListener.onAdOpened();
        }
    };
}
