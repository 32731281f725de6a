/*
 * Native-format subclass of AdapterWrapper that keeps one extra object supplied at construction
 * and otherwise forwards everything to the superclass.
 */
package ads.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.google.android.gms.internal.ads.ch;

public class NativeAdapterWrapper extends AdapterWrapper {
    /**
     * Set once from the last constructor argument; no accessor for it is declared here.
     */
    private final ch adData;

    public NativeAdapterWrapper(Context context, String adUnitId, Bundle mediationConfiguration, Bundle networkConfiguration, boolean enableDebugLogging, Location userLocation, int visibility, int interstitialType, String customField, String customString, ch adData) {
        // The extra object is not forwarded; the superclass receives the same ten values as the
        // other wrappers.
        super(context, adUnitId, mediationConfiguration, networkConfiguration, enableDebugLogging, userLocation, visibility, interstitialType, customField, customString);
        this.adData = adData;
    }

}
