package ads3;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.g_2;

public class BannerAdLoader extends AdLoader {

	private RelativeLayout container;
	private int width;
	private int height;
	private W0.g_2 adView;

	public BannerAdLoader(Context context, RelativeLayout container, v3.a_2 requestFactory, o3.c_2 adConfig,
						  int width, int height, d_2 errorHandler, g_2 pluginListener) {
		super(context, adConfig, requestFactory, errorHandler);
		this.container = container;
		this.width = width;
		this.height = height;
		this.adView = new W0.g_2(this.context);
		this.listenerHolder = new BannerListener(pluginListener, this);
	}

	@Override
	protected void loadAd(AdRequest request, o3.b_2 callback) {
		// Does nothing if either is null; otherwise the view joins the container before loading
		// (unless an earlier load left it there), so a failed load must detach it again.
		if (container != null && adView != null) {
			if (adView.getParent() == null) {
				container.addView(adView);
			}
			// Size and unit id are reapplied on every load from construction-time values.
			adView.setAdSize(new W0.f_2(width, height));
			adView.setAdUnitId(adConfig.b());
			adView.setAdListener(((BannerListener) listenerHolder).getListener());
			adView.b(request);
		}
	}

	/**
	 * Only removes the view; it is kept for the next load.
	 */
	public void detach() {
		if (container != null && adView != null) {
			container.removeView(adView);
		}
	}
}
