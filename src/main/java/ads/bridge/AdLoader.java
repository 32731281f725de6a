/*
 * Collects ad signals by building a default AdRequest, mapping the placement format to a query
 * format and starting AdQuery generation. The result comes back through AdListener into a
 * SignalHandler that wraps the caller's group and result objects.
 */
package ads.bridge;

import adformat.QueryFormat;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

import ads2.AdRequestFactory;

import collector.SignalCollector;
import collector.SignalCollectorBase;
import collector.SignalHandler;
import collector.SignalResult;

import format.PlacementFormat;

import query.AdQuery;

public class AdLoader extends SignalCollectorBase implements SignalCollector {
    private AdRequestFactory adRequestProvider;

    public AdLoader(AdRequestFactory adRequestFactory) {
        this.adRequestProvider = adRequestFactory;
    }

    @Override
    public void loadAd(Context context, String adUnitId, PlacementFormat adFormat, com.unity3d.scar.adapter.common.a_2 group, SignalResult result) {
        AdRequest request = this.adRequestProvider.buildDefaultAdRequest();
        // Each call builds its own AdListener and SignalHandler, so no callback state is shared
        // between loads.
        AdQuery.generate(context, toAdFormat(adFormat), request, new AdListener(adUnitId, new SignalHandler(group, result)));
    }

    @Override
    public void loadAdWithDefaultId(Context context, PlacementFormat adFormat, com.unity3d.scar.adapter.common.a_2 group, SignalResult result) {
        loadAd(context, getDefaultAdUnitId(adFormat), adFormat, group, result);
    }

    public QueryFormat toAdFormat(PlacementFormat adFormat) {
        switch (adFormat) {
            case BANNER:
                return QueryFormat.BANNER;
            case REWARDED:
                return QueryFormat.REWARDED;
            // Every format other than BANNER and REWARDED maps to INTERSTITIAL; a null format
            // throws NullPointerException at the switch.
            default:
                return QueryFormat.INTERSTITIAL;
        }
    }
}
