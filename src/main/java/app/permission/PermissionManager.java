package app.permission;

import android.app.Activity;

/**
 * Common interface of permission managers.
 * Implementations handle permission requesting and providing status info.
 */
public interface PermissionManager {
    /**
     * Request a permission.
     *
     * @param activity           activity in which permission is being requested
     * @param params             the parameters of the request
     * @param completionCallback listener called when the request completes
     * @param resultCallback     listener for the result
     */
    void requestPermission(final Activity activity,
                           final ConsentParams params,
                           final CompletionCallback completionCallback,
                           final ResultCallback resultCallback);

    /**
     * Listener for getting permission request result
     */
    interface ResultCallback {
        /**
         * This receives a FormError, a different type from the ConsentForm given to
         * PermissionUtils listeners.
         */
        void onPermissionResult(FormError error);
    }

    /**
     * Listener called when the request completes.
     */
    interface CompletionCallback {
        /**
         * This is separate from ResultCallback, so completion is signalled apart from the result.
         */
        void onComplete();
    }

    /**
     * Get current status of a permission request
     *
     * @return status object
     */
    PermissionStatus getStatus();

    /**
     * When this is true, PermissionUtils.ensurePermission skips the warm-up and the request
     * entirely.
     */
    boolean isPermissionGranted();

    /**
     * Requirement status of a permission
     */
    enum PermissionStatus {
        /**
         * This describes whether the permission is required, not whether it was granted.
         */
        UNKNOWN,
        NOT_REQUIRED,
        REQUIRED
    }
}
