/*
 * Builds ad requests from a single configuration. Every builder starts with the config's test
 * devices and its AdMob network extras, and both are read from the config each time a builder is
 * created.
 */
package ads2;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdRequest.Builder;

import config.AdConfig;

public class AdRequestFactory {
   private AdConfig config;

   public AdRequestFactory(AdConfig config) {
      this.config = config;
   }

   public AdRequest buildDefaultAdRequest() {
      return this.createBuilder().build();
   }

   public AdRequest buildAdRequest(String id) {
      // An empty id falls back to the default request. Any other id is passed to the builder's e
      // before building. A null id throws from isEmpty.
      return id.isEmpty() ? this.buildDefaultAdRequest() : ((Builder)this.createBuilder().e(id)).build();
   }

   public Builder createBuilder() {
      return ((Builder)((Builder)(new Builder()).h(this.config.getTestDevices())).addNetworkExtrasBundle(AdMobAdapter.class, this.config.getExtras()));
   }
}
