// Stand-in for Google UMP's internal consent form requester: the form always loads, and the
// player accepts it when it shows, which stores the consent.
package internal;

import android.app.Activity;

import app.permission.ConsentForm;

public class PermissionRequester {
    private final PermissionHost host;

    PermissionRequester(PermissionHost host) {
        this.host = host;
    }

    /** Loads the consent form and hands it to onLoaded; onLoadFailed hears a load error. */
    public void request(RequestCallback onLoaded, ConsentForm.Callback onLoadFailed) {
        onLoaded.show(this);
    }

    /** Shows the consent form; callback hears null once it closes. */
    public void requestDirectly(Activity activity, ConsentForm.Callback callback) {
        host.grant();
        callback.onFinished(null);
    }
}
