/*
 * Bridges interstitial load and full-screen events to the plugin listener. On a successful load it
 * attaches the full-screen listener to the ad, stores the ad in the loader and then notifies any
 * stored load callback. Failures reach only the plugin listener.
 */
package ads3;

import W0.i_2;
import W0.j_2;

import com.unity3d.scar.adapter.common.h_2;

public class InterstitialListener extends AdCallbackHolder {

	private final h_2 unityListener;
	private final InterstitialAdLoader interstitialLoader;

	private final i1.b_2 listener = new i1.b_2() {
		@Override
		public void a(j_2 error) {
			super.a(error);
			unityListener.onAdFailedToLoad(error.a(), error.toString());
		}

		@Override
		public void b(i1.a_2 ad) {
			super.b(ad);
			unityListener.onAdLoaded();
			// The full-screen listener is attached before the ad is stored, so clicks, closes,
			// show failures, impressions and opens are forwarded once the ad is shown.
			ad.c(fullScreenListener);
			// Until this runs, the loader's show method finds no ad and reports an error.
			interstitialLoader.setLoadedAd(ad);
			if (InterstitialListener.this.callback != null) {
				InterstitialListener.this.callback.onAdLoaded();
			}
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

	public InterstitialListener(h_2 pluginListener, InterstitialAdLoader loader) {
		this.unityListener = pluginListener;
		this.interstitialLoader = loader;
	}

	public i1.b_2 getListener() {
		return this.listener;
	}
}
