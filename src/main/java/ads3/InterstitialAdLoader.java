/*
 * Loads and shows interstitial ads. loadAd passes the config's b() value, the request and the
 * holder's load listener to the static loader. a(activity) shows the ad that the listener stored,
 * or, if none has loaded yet, reports an error built from the config by b_2.a.
 */
package ads3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.h_2;

public class InterstitialAdLoader extends AdLoader implements o3.a_2 {

	public InterstitialAdLoader(Context context, v3.a_2 requestFactory, o3.c_2 adConfig,
								d_2 errorHandler, h_2 pluginListener) {
		super(context, adConfig, requestFactory, errorHandler);
		listenerHolder = new InterstitialListener(pluginListener, this);
	}

	@Override
	public void a(Activity activity) {
		if (loadedAd != null) {
			((i1.a_2) loadedAd).e(activity);
		} else {
			errorHandler.handleError(b_2.a(adConfig));
		}
	}

	@Override
	protected void loadAd(AdRequest request, o3.b_2 callback) {
		i1.a_2.b(context, adConfig.b(), request, ((InterstitialListener) listenerHolder).getListener());
	}
}
