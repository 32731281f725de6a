package app.permission;

import android.app.Activity;
import android.content.Context;

import internal.PermissionHost;
import internal.PermissionRequester;
import internal.PermissionWarmup;
import internal.RequestCallback;

/**
 * Helper class for working with permissions.
 */
public abstract class PermissionUtils {

    /**
     * The manager is looked up through PermissionHost on every call and is not cached here.
     */
    public static PermissionManager getPermissionManager(Context context) {
        return PermissionHost.from(context).getManager();
    }

    /**
     * Will check if the permission is already granted
     * and if it's not, then it will be requested from the user.
     *
     * @param activity of the permission
     * @param listener listener for the result
     */
    public static void ensurePermission(final Activity activity, final ConsentForm.Callback listener) {
        if (PermissionHost.from(activity).getManager().isPermissionGranted()) {
            // When the permission is already granted, the listener is called at once with null and
            // no request is made. Listeners must accept a null result.
            listener.onFinished(null);
        } else {
            PermissionRequester requester = PermissionHost.from(activity).getRequester();
            // The warm-up runs on every call where the permission is not granted, always before
            // the request.
            PermissionWarmup.prepare();
            // The same listener goes to the requester twice, once wrapped in RequestCallback and
            // once as a method reference to onFinished.
            requester.request(new RequestCallback(activity, listener), listener::onFinished);
        }
    }

    /**
     * Asks the requester to show the permission request directly.
     *
     * @param activity of the permission
     * @param listener listener for the result
     */
    public static void requestPermissionIfNeeded(final Activity activity, final ConsentForm.Callback listener) {
        // This skips the isPermissionGranted check and the warm-up that ensurePermission performs.
        PermissionHost.from(activity).getRequester().requestDirectly(activity, listener);
    }

    /**
     * Listener for permission request result
     */
    public interface PermissionRequestListener {
        void onPermissionResult(ConsentForm response);
    }

    public interface StatusListener {
        void onStatusChanged(FormError error);
    }
}
