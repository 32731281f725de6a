// Stand-in for Google UMP's internal "form loaded" listener: shows the loaded consent form on the
// activity and passes its outcome to the listener.
package internal;

import android.app.Activity;

import app.permission.ConsentForm;

public class RequestCallback {
    private final Activity activity;
    private final ConsentForm.Callback listener;

    public RequestCallback(Activity activity, ConsentForm.Callback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    void show(PermissionRequester form) {
        form.requestDirectly(activity, listener);
    }
}
