/*
 * Loads a banner into a caller-supplied RelativeLayout. The constructor creates the banner view
 * and a BannerListener bound to this loader, and loadAd configures the view and starts the
 * request. On load failure the listener calls removeBanner, which detaches the view so the next
 * load adds it back.
 */
package ads;

import android.content.Context;
import android.widget.RelativeLayout;

import app.ads.request.AdRequestFactory;
import com.google.android.gms.ads.AdRequest;

public class BannerAd extends AdLoader {
    private RelativeLayout container;
    private W0.g_2 bannerView;
    /**
     * Width and height as passed in, applied again on every load.
     */
    private int adHeight, adWidth;

    public BannerAd(Context context, RelativeLayout container, AdRequestFactory requestFactory, o3.c_2 adConfig, int adWidth, int adHeight, com.unity3d.scar.adapter.common.d_2 errorHandler, com.unity3d.scar.adapter.common.g_2 scarListener) {
        super(context, adConfig, requestFactory, errorHandler);
        this.container = container;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.bannerView = new W0.g_2(context);

        this.listener = new BannerListener(scarListener, this);
    }

    @Override
    protected void loadAd(AdRequest request, o3.b_2 callback) {
        // Without a container nothing loads and no callback fires. The view is added to the
        // container only if an earlier load has not left it there.
        if (this.container != null && this.bannerView != null) {
            if (this.bannerView.getParent() == null) {
                this.container.addView(bannerView);
            }
            // Size, unit id and listener are all set before b(request) starts the load; the cast
            // holds because the constructor installed a BannerListener.
            this.bannerView.setAdSize(new W0.f_2(adWidth, adHeight));
            this.bannerView.setAdUnitId(this.adConfig.b());
            this.bannerView.setAdListener(((BannerListener) listener).getAdListener());
            this.bannerView.b(request);
        }
    }

    public void removeBanner() {
        if (container != null && bannerView != null) {
            container.removeView(bannerView);
        }
    }
}
