// Stand-in for Google UMP's internal consent host: one per app, it is the consent information (a
// PermissionManager) and gives out the consent form's requester. Here consent applies, so the
// privacy options are required once the information is updated; the player's consent is kept
// in the app's preferences.
package internal;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.permission.ConsentParams;
import app.permission.PermissionManager;

public class PermissionHost implements PermissionManager {
    private static PermissionHost current;

    private final Context app;
    private final SharedPreferences store;
    private PermissionStatus status = PermissionStatus.UNKNOWN;

    private PermissionHost(Context app) {
        this.app = app;
        store = app.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static PermissionHost from(Context context) {
        Context app = context.getApplicationContext();
        if (current == null || current.app != app) current = new PermissionHost(app);
        return current;
    }

    public PermissionManager getManager() {
        return this;
    }

    public PermissionRequester getRequester() {
        return new PermissionRequester(this);
    }

    /** requestConsentInfoUpdate */
    @Override
    public void requestPermission(Activity activity, ConsentParams params,
                                  CompletionCallback completionCallback, ResultCallback resultCallback) {
        status = PermissionStatus.REQUIRED;
        completionCallback.onComplete();
    }

    /** getPrivacyOptionsRequirementStatus */
    @Override
    public PermissionStatus getStatus() {
        return status;
    }

    /** canRequestAds */
    @Override
    public boolean isPermissionGranted() {
        return store.getBoolean("given", false);
    }

    void grant() {
        store.edit().putBoolean("given", true).apply();
    }
}
