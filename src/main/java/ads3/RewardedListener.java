/*
 * Bridges rewarded-ad load, full-screen and reward events to the plugin listener. A successful
 * load attaches the full-screen listener, stores the ad in the loader and notifies any stored load
 * callback. The reward listener is handed over separately, by the loader at show time.
 */
package ads3;

import W0.i_2;
import W0.j_2;
import W0.o_2;

public class RewardedListener extends AdCallbackHolder {

	private final com.unity3d.scar.adapter.common.i_2 unityListener;
	private final RewardedAdLoader rewardedLoader;

	private final q1.d_2 listener = new q1.d_2() {
		@Override
		public void a(j_2 error) {
			super.a(error);
			unityListener.onAdFailedToLoad(error.a(), error.toString());
		}

		@Override
		public void b(q1.c_2 rewardedAd) {
			super.b(rewardedAd);
			unityListener.onAdLoaded();
			rewardedAd.c(fullScreenListener);
			// Storing the ad makes the loader's show call succeed instead of reporting an error.
			rewardedLoader.setLoadedAd(rewardedAd);
			if (RewardedListener.this.callback != null) {
				RewardedListener.this.callback.onAdLoaded();
			}
		}
	};

	private final o_2 userRewardListener = new o_2() {
		@Override
		public void c(q1.b_2 reward) {
			// The reward's contents are not read; the plugin only learns that a reward was earned.
			unityListener.onUserEarnedReward();
		}
	};

	private final i_2 fullScreenListener = new i_2() {
		@Override
		public void a() {
			super.a();
			unityListener.onAdClicked();
		}

		@Override
		public void b() {
			super.b();
			unityListener.onAdClosed();
		}

		@Override
		public void c(W0.a_2 error) {
			super.c(error);
			unityListener.onAdFailedToShow(error.a(), error.toString());
		}

		@Override
		public void d() {
			super.d();
			unityListener.onAdImpression();
		}

		@Override
		public void e() {
			super.e();
			unityListener.onAdOpened();
		}
	};

	public RewardedListener(com.unity3d.scar.adapter.common.i_2 pluginListener, RewardedAdLoader loader) {
		this.unityListener = pluginListener;
		this.rewardedLoader = loader;
	}

	public q1.d_2 getListener() {
		return this.listener;
	}

	public o_2 getUserRewardListener() {
		return this.userRewardListener;
	}
}
