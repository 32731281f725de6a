package firebase.sessions;

import text.ByteUtils;

import android.util.Base64;

public final class SessionFileNames {
    public static final SessionFileNames INSTANCE = new SessionFileNames();
    /**
     * Computed once at class load. URL_SAFE | NO_WRAP give no '/', '+' or newline in the name.
     * '=' padding is kept.
     */
    private static final String encodedAppId = Base64.encodeToString(ByteUtils.toBytes(FirebaseInfo.INSTANCE.getAppId()), Base64.URL_SAFE | Base64.NO_WRAP);
    private static final String sessionDataFileName = "firebase_session_" + encodedAppId + "_data";
    private static final String settingsFileName = "firebase_session_" + encodedAppId + "_settings";

    private SessionFileNames() {
    }

    public final String getSessionDataFileName() {
        return sessionDataFileName;
    }

    public final String getSettingsFileName() {
        return settingsFileName;
    }
}
