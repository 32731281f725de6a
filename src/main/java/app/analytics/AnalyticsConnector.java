/*
 * Gives one process-wide connector that logs events and registers listeners through an
 * AppMeasurementClient. getInstance creates the connector on its first call and returns the same
 * object after that. registerListener keeps at most one tracker per app id, and only the ids
 * "fiam" and "clx" get one. logEvent hands an event to the client only when all three b_2 checks
 * accept it.
 */
package app.analytics;

import D1.q_2;

import O2.d_2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.z1_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import analytics.AppMeasurementClient;

import platform.AnalyticsOptions;
import platform.AnalyticsRegistrar;

public class AnalyticsConnector implements AnalyticsProvider {
    /**
     * This field is volatile so that the unlocked first read in getInstance sees a fully built
     * connector once another thread has published it.
     */
    private static volatile AnalyticsProvider instance;
    final AppMeasurementClient appMeasurement;
    /**
     * Maps each app id to the tracker made for it in registerListener. It is filled only through
     * put and is never cleared.
     */
    final Map listeners;

    AnalyticsConnector(AppMeasurementClient appMeasurement) {
        q_2.l(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsProvider getInstance(AnalyticsOptions options, Context context, d_2 registrar) {
        q_2.l(options);
        q_2.l(context);
        q_2.l(registrar);
        q_2.l(context.getApplicationContext());
        // Double-checked locking. The second null test inside the lock stops two threads that both
        // saw null from each building a connector.
        if (instance == null) {
            synchronized (AnalyticsConnector.class) {
                if (instance == null) {
                    // The bundle stays empty unless options.isEnabled() is true. In that case it
                    // holds only the dataCollectionDefaultEnabled flag.
                    Bundle bundle = new Bundle(1);
                    if (options.isEnabled()) {
                        registrar.a(AnalyticsRegistrar.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", options.isDataCollectionDefaultEnabled());
                    }
                    // Only the first successful call builds the client from its context and
                    // bundle. Later calls return this instance and do not use their options,
                    // context or registrar beyond the null checks above.
                    instance = new AnalyticsConnector(z1_2.t(context, null, null, null, bundle).q());
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for an empty id. Otherwise it returns true only when a non-null tracker is
     * already stored under that id.
     */
    private final boolean hasListener(String appId) {
        if (!appId.isEmpty()) {
            Map registered = this.listeners;
            if (registered.containsKey(appId) && registered.get(appId) != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public AnalyticsProvider.Registration registerListener(String appId, AnalyticsProvider.Listener listener) {
        Object tracker;
        AnalyticsProvider.Registration registration;
        q_2.l(listener);
        // Returns null, and stores nothing, when b_2.d rejects the id or a tracker already exists
        // for it. A second registration for "fiam" therefore leaves the first tracker in place.
        if (!com.google.firebase.analytics.connector.internal.b_2.d(appId) || hasListener(appId)) {
            registration = null;
        } else {
            AppMeasurementClient appMeasurementClient = this.appMeasurement;
            // Only "fiam" and "clx" map to tracker types. Any other id that passes b_2.d still
            // ends with a null registration.
            if ("fiam".equals(appId)) {
                tracker = new com.google.firebase.analytics.connector.internal.d_2(appMeasurementClient, listener);
            } else {
                tracker = "clx".equals(appId)
                        ? new com.google.firebase.analytics.connector.internal.f_2(appMeasurementClient, listener)
                        : null;
            }
            if (tracker == null) {
                registration = null;
            } else {
                this.listeners.put(appId, tracker);
                // The returned registration has no members of its own. The tracker stored in
                // listeners is what stays linked to the id.
                registration = new AnalyticsProvider.Registration() {
                };
            }
        }
        return registration;
    }

    @Override
    public void logEvent(String appId, String name, Bundle params) {
        // A null bundle is replaced by an empty one, so the checks and the client always get a
        // bundle.
        if (params == null) {
            params = new Bundle();
        }
        if (com.google.firebase.analytics.connector.internal.b_2.d(appId) && com.google.firebase.analytics.connector.internal.b_2.b(name, params) && com.google.firebase.analytics.connector.internal.b_2.a(appId, name, params)) {
            // For app id "clx" with event "_ae", the key "_r" is set to 1 in the bundle before it
            // is logged. A bundle passed in by the caller is changed in place.
            if ("clx".equals(appId) && "_ae".equals(name)) {
                params.putLong("_r", 1L);
            }
            this.appMeasurement.logEvent(appId, name, params);
        }
    }
}
