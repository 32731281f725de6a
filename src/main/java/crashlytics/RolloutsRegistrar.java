/*
 * Wraps user metadata in a rollouts listener and registers a callback on a deferred provider. When
 * the provider delivers, onProviderAvailable receives that listener and the provider's result.
 */
package crashlytics;

import deferred.DeferredProvider;
import deferred.DeferredResult;

import metadata.UserMetadata;

public class RolloutsRegistrar {
    private final DeferredProvider provider;

    public RolloutsRegistrar(DeferredProvider deferredProvider) {
        this.provider = deferredProvider;
    }

    // Always ends in a NullPointerException once the provider is available.
    public static void onProviderAvailable(RolloutsListener rolloutsListener, DeferredResult deferredResult) {
        androidx.core.app.d_2.a(deferredResult.get());
        throw null;
    }

    public void registerWithUserMetadata(final UserMetadata userMetadata) {
        // A null metadata only logs a warning. No listener is built and nothing is registered with
        // the provider.
        if (userMetadata == null) {
            Logger.getLogger().warn("Didn't successfully register with UserMetadata for rollouts listener");
            return;
        }
        // Built before registering, so the callback captures this one instance.
        final RolloutsListener rolloutsListener = new RolloutsListener(userMetadata);
        this.provider.whenAvailable(new DeferredProvider.AvailabilityListener() {
            @Override
            public void onAvailable(DeferredResult deferredResult) {
                onProviderAvailable(rolloutsListener, deferredResult);
            }
        });
    }
}
