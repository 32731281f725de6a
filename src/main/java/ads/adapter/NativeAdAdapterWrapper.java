/*
 * Native-format subclass of AdapterWrapper that also keeps a MediaContent passed at construction
 * and returns it through its one getter.
 */
package ads.adapter;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import ads.core.MediaContent;

public class NativeAdAdapterWrapper extends AdapterWrapper {
    /**
     * Set once in the constructor; it is the only state this subclass adds to AdapterWrapper.
     */
    private final MediaContent mediaContent;

    public NativeAdAdapterWrapper(Context context, String adUnitId, Bundle mediationConfiguration, Bundle networkConfiguration, boolean enableDebugLogging, Location userLocation, int visibility, int interstitialType, String customField, MediaContent mediaContent, String customString) {
        // The media content is the tenth argument but is not forwarded, so the superclass receives
        // the same ten values as the other wrappers.
        super(context, adUnitId, mediationConfiguration, networkConfiguration, enableDebugLogging, userLocation, visibility, interstitialType, customField, customString);
        this.mediaContent = mediaContent;
    }

    public MediaContent getMediaContent() {
        return this.mediaContent;
    }
}
