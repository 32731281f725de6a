// Stand-in for Google UMP's ConsentForm; Callback is its OnConsentFormDismissedListener, told
// null when the form closed without error.
package app.permission;

public interface ConsentForm {
    interface Callback {
        void onFinished(FormError error);
    }
}
