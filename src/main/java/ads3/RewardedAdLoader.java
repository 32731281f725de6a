/*
 * Loads and shows rewarded ads. loadAd passes the config's b() value, the request and the holder's
 * load listener to the static loader. a(activity) shows the stored ad with the holder's reward
 * listener. With no ad loaded it instead reports an error built from the config by b_2.a.
 */
package ads3;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.b_2;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.i_2;

public class RewardedAdLoader extends AdLoader implements o3.a_2 {

	public RewardedAdLoader(Context context, v3.a_2 requestFactory, o3.c_2 adConfig,
							d_2 errorHandler, i_2 pluginListener) {
		super(context, adConfig, requestFactory, errorHandler);
		listenerHolder = new RewardedListener(pluginListener, this);
	}

	@Override
	public void a(Activity activity) {
		if (loadedAd != null) {
			q1.c_2 rewardedAd = (q1.c_2) loadedAd;
			rewardedAd.d(activity, ((RewardedListener) listenerHolder).getUserRewardListener());
		} else {
			errorHandler.handleError(b_2.a(adConfig));
		}
	}

	@Override
	protected void loadAd(AdRequest request, o3.b_2 callback) {
		q1.c_2.b(context, adConfig.b(), request, ((RewardedListener) listenerHolder).getListener());
	}
}
