/*
 * Base for the ad loaders. load builds a request from the config through the request factory,
 * stores any non-null callback in the listener holder, then hands off to the subclass's loadAd.
 * Listeners later record the loaded ad through setLoadedAd.
 */
package ads3;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.d_2;

public abstract class AdLoader {

	protected Context context;
	protected o3.c_2 adConfig;
	protected AdCallbackHolder listenerHolder;
	protected Object loadedAd;
	protected v3.a_2 requestFactory;
	protected d_2 errorHandler;

	public AdLoader(Context context, o3.c_2 adConfig, v3.a_2 requestFactory, d_2 errorHandler) {
		this.context = context;
		this.adConfig = adConfig;
		this.requestFactory = requestFactory;
		this.errorHandler = errorHandler;
	}

	public void load(o3.b_2 callback) {
		AdRequest request = requestFactory.b(adConfig.a());
		if (callback != null) {
			// listenerHolder is assigned only by subclass constructors, so load depends on a
			// subclass having set it first.
			listenerHolder.setCallback(callback);
		}
		loadAd(request, callback);
	}

	public void setLoadedAd(Object ad) {
		loadedAd = ad;
	}

	protected abstract void loadAd(AdRequest request, o3.b_2 callback);
}
