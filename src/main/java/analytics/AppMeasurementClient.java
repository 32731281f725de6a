/*
 * Wraps a measurement client object and forwards each public call to it, returning the delegate's
 * result unchanged. The static factory builds the delegate and returns whatever its q() call
 * yields. Every other method is one delegate call, though some fix an argument or convert one
 * before passing it on. The wrapper keeps no state of its own besides the delegate.
 */
package analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.P0_2;
import com.google.android.gms.internal.measurement.z1_2;

import measurement.MeasurementEventListener;

import java.util.List;
import java.util.Map;

public class AppMeasurementClient {

    /**
     * Listener that can be passed to {@link #registerEventListener}.
     */
    public interface EventListener extends MeasurementEventListener {
    }

    /**
     * Creates the underlying client and returns its wrapper.
     */
    public static AppMeasurementClient create(Context context, String pkgName,
            String version, String startup, Bundle clientTag) {
        // The factory builds nothing itself: it passes all five arguments to the static t() call
        // and returns the result of q() on what that produces.
        return z1_2.t(context, pkgName, version, startup, clientTag)
                .q();
    }

    /**
     * Set once in the constructor and never replaced, so every method below acts on the same
     * delegate object.
     */
    private final z1_2 delegate;

    public AppMeasurementClient(z1_2 delegate) {
        this.delegate = delegate;
    }

    public void beginSession(String pkgName) {
        delegate.F(pkgName);
    }

    /**
     * The origin, event name and parameter bundle are passed through unchanged, in the same order.
     */
    public void logEvent(String origin, String name, Bundle params) {
        delegate.G(origin, name, params);
    }

    public void endSession(String pkgName) {
        delegate.H(pkgName);
    }

    public long getCurrentTimeMillis() {
        return delegate.o();
    }

    public String getAppInstanceId() {
        return delegate.v();
    }

    public String getCurrentScreenName() {
        return delegate.w();
    }

    public List getConditionalUserProperties(String origin, String propertyNamePrefix) {
        return delegate.A(origin, propertyNamePrefix);
    }

    public String getCurrentScreenClass() {
        return delegate.x();
    }

    public String getGmpAppId() {
        return delegate.y();
    }

    public String getSessionId() {
        return delegate.z();
    }

    public int getMaxUserProperties(String origin) {
        return delegate.n(origin);
    }

    /**
     * includeInternal is passed through as given, not fixed as it is in setUserProperty.
     */
    public Map getUserProperties(String origin, String propertyNamePrefix, boolean includeInternal) {
        return delegate.B(origin, propertyNamePrefix, includeInternal);
    }

    public void setConditionalUserProperty(String origin, String name, Bundle item) {
        delegate.I(origin, name, item);
    }

    /**
     * Same call as {@link #getDefaultEventParameters}, without asking for a result.
     */
    public void setDefaultEventParameters(Bundle params) {
        // The result of p() is thrown away here, and the flag is false. getDefaultEventParameters
        // makes the same call with true and returns the result.
        delegate.p(params, false);
    }

    /**
     * Passes the bundle on and returns the resulting bundle.
     */
    public Bundle getDefaultEventParameters(Bundle params) {
        return delegate.p(params, true);
    }

    /**
     * Does nothing.
     */
    public void onDefaultParamsChanged(Bundle bundle) {
    }

    /**
     * The listener is handed to the delegate as given; this class keeps no reference to it.
     */
    public void registerEventListener(EventListener listener) {
        delegate.b(listener);
    }

    public void performAction(Bundle params) {
        delegate.d(params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        // The Activity is not passed directly: it is converted by P0_2.q1 first, and the screen
        // name and class override follow unchanged.
        delegate.e(P0_2.q1(activity), screenName, screenClassOverride);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // The last argument is always true here; callers cannot choose it.
        delegate.f(origin, name, value, true);
    }
}
