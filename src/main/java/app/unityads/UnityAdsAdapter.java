/*
 * Loads rewarded, interstitial and banner ads through wrapper objects. All wrappers share one
 * AdRequestFactory built from the game id. Each load method builds its wrapper at once and passes
 * l_2.a a Runnable that calls load. Rewarded and interstitial wrappers are put into b under their
 * placement id when onAdLoaded fires. Banners are loaded with a null listener, so they are not
 * recorded in b.
 */
package app.unityads;

import android.content.Context;
import android.widget.RelativeLayout;

import com.unity3d.scar.adapter.common.d_2;
import com.unity3d.scar.adapter.common.f_2;
import com.unity3d.scar.adapter.common.g_2;
import com.unity3d.scar.adapter.common.h_2;
import com.unity3d.scar.adapter.common.i_2;
import com.unity3d.scar.adapter.common.k_2;
import com.unity3d.scar.adapter.common.l_2;

import adcore.AdLoadListener;
import adcore.AdPlacement;

import ads.BannerAdWrapper;
import ads.InterstitialAdWrapper;
import ads.RewardedAdWrapper;

import app.ads.request.AdRequestFactory;

import adconfig.AdConfig;

import handler.AdRequestHandler;

public class UnityAdsAdapter extends k_2 implements f_2 {
    /**
     * Created once in the constructor. It is shared by the request handler and every wrapper, so
     * all requests use the same AdConfig.
     */
    private AdRequestFactory requestFactory;

    public UnityAdsAdapter(d_2 scarAdMetadata, String gameId) {
        super(scarAdMetadata);
        this.requestFactory = new AdRequestFactory(new AdConfig(gameId));
        // This handler uses the same request factory as the wrappers created below.
        this.a = new AdRequestHandler(this.requestFactory);
    }

    @Override
    public void d(final Context context, final AdPlacement placement, final i_2 iAdLoadListener) {
        RewardedAdWrapper ad = new RewardedAdWrapper(context, requestFactory, placement, d, iAdLoadListener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                ad.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The wrapper is put into b only after its load succeeds. A placement
                        // whose load never succeeds has no entry from this call.
                        UnityAdsAdapter.this.b.put(placement.getPlacementId(), ad);
                    }
                });
            }
        });
    }

    @Override
    public void e(final Context context, final AdPlacement placement, final h_2 iAdLoadListener) {
        InterstitialAdWrapper ad = new InterstitialAdWrapper(context, requestFactory, placement, d, iAdLoadListener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                ad.load(new AdLoadListener() {
                    @Override
                    public void onAdLoaded() {
                        // The interstitial wrapper is recorded the same way, under its placement
                        // id, after a successful load.
                        UnityAdsAdapter.this.b.put(placement.getPlacementId(), ad);
                    }
                });
            }
        });
    }

    @Override
    public void g(final Context context, final RelativeLayout relativeLayout, final AdPlacement placement, final int width, final int height, final g_2 iAdLoadListener) {
        BannerAdWrapper ad = new BannerAdWrapper(context, relativeLayout, requestFactory, placement, width, height, d, iAdLoadListener);
        l_2.a(new Runnable() {
            @Override
            public void run() {
                // Loading with a null listener means no loaded banner is put into b.
                ad.load(null);
            }
        });
    }
}
