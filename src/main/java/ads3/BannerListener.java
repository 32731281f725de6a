/*
 * Adapts the banner view's listener to the plugin listener, forwarding close, failure, impression,
 * load, click and open events one-to-one. A failed load first detaches the banner from its
 * container.
 */
package ads3;

import W0.j_2;

import com.unity3d.scar.adapter.common.g_2;

public class BannerListener extends AdCallbackHolder {

	private final g_2 unityListener;
	private final BannerAdLoader bannerLoader;

	private final W0.d_2 listener = new W0.d_2() {
		@Override
		public void e() {
			super.e();
			unityListener.onAdClosed();
		}

		@Override
		public void f(j_2 error) {
			super.f(error);
			// Detaching before reporting leaves the view without a parent, so a retried loadAd
			// adds it to the container again instead of skipping the add.
			bannerLoader.detach();
			unityListener.onAdFailedToLoad(error.a(), error.c());
		}

		@Override
		public void g() {
			super.g();
			unityListener.onAdImpression();
		}

		@Override
		public void k() {
			super.k();
			unityListener.onAdLoaded();
		}

		@Override
		public void onAdClicked() {
			super.onAdClicked();
			unityListener.onAdClicked();
		}

		@Override
		public void p() {
			super.p();
			unityListener.onAdOpened();
		}
	};

	public BannerListener(g_2 pluginListener, BannerAdLoader loader) {
		this.unityListener = pluginListener;
		this.bannerLoader = loader;
	}

	public W0.d_2 getListener() {
		return this.listener;
	}
}
