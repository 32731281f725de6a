/*
 * Turns rewarded ad events into scar listener calls across three adapters: load results, the
 * earned reward and full-screen events. A successful load attaches the full-screen callback,
 * stores the ad on the owning RewardedAd, then notifies the callback from setListener. RewardedAd
 * passes rewardCallback in when it shows the ad.
 */
package ads;

import W0.i_2;
import W0.j_2;
import W0.o_2;

public class RewardedListener extends ListenerHolder {
    private final RewardedAd rewarded;
    private final com.unity3d.scar.adapter.common.i_2 scarListener;

    public RewardedListener(com.unity3d.scar.adapter.common.i_2 scarListener, RewardedAd rewarded) {
        this.scarListener = scarListener;
        this.rewarded = rewarded;
    }

    public q1.d_2 getLoadCallback() {
        return this.loadCallback;
    }

    public o_2 getRewardCallback() {
        return this.rewardCallback;
    }

    private final q1.d_2 loadCallback = new q1.d_2() {
        @Override
        public void a(j_2 adError) {
            super.a(adError);
            // The error code comes from adError.a() and the message from its toString().
            scarListener.onAdFailedToLoad(adError.a(), adError.toString());
        }

        @Override
        public void b(Object ad) {
            // Casts to q1.c_2, so an ad of any other type throws ClassCastException.
            onLoaded((q1.c_2) ad);
        }

        public void onLoaded(q1.c_2 ad) {
            super.b(ad);
            scarListener.onAdLoaded();

            ad.c(fullScreenCallback);

            // Stored before the registered callback runs, so that callback can show the ad
            // immediately.
            rewarded.setAd(ad);

            if (listener != null) {
                listener.onAdLoaded();
            }
        }
    };

    private final o_2 rewardCallback = new o_2() {
        @Override
        public void c(q1.b_2 rewardItem) {
            // Unlike the other overrides this calls no super method, and the reward item itself is
            // not forwarded.
            scarListener.onUserEarnedReward();
        }
    };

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
