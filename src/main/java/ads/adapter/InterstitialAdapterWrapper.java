/*
 * Interstitial-format subclass of AdapterWrapper with no state or behaviour of its own.
 */
package ads.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

public class InterstitialAdapterWrapper extends AdapterWrapper {
    /**
     * Arguments go to the superclass in exactly this order; several neighbours share a type (two
     * Bundles, two ints, two Strings), so a swap would still compile.
     */
    public InterstitialAdapterWrapper(Context context, String adUnitId, Bundle mediationConfiguration, Bundle networkConfiguration, boolean enableDebugLogging, Location userLocation, int visibility, int interstitialType, String customField, String customString) {
        super(context, adUnitId, mediationConfiguration, networkConfiguration, enableDebugLogging, userLocation, visibility, interstitialType, customField, customString);
    }
}
