/*
 * Read-only native ad view that adds click-override, video, extras, options and ad-choices
 * accessors to the NativeAd contract.
 */
package ads.adapter;

import java.util.Map;

import ads.formats.NativeAdOptions;

public interface NativeAdMapping extends NativeAd {
    boolean getOverrideClickHandling();

    Map getExtras();

    com.google.android.gms.ads.nativead.c_2 getAdChoicesInfo();

    boolean getHasVideoContent();

    NativeAdOptions getNativeAdOptions();
}
