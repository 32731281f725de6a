package firebase.sessions;

import text.ByteUtils;

import android.util.Base64;

public final class SessionFileNames {
    public static final SessionFileNames INSTANCE = new SessionFileNames();
    /**
     * Computed once at class load. Flags 10 are URL_SAFE (8) | NO_WRAP (2), giving no '/', '+' or
     * newline in the name. '=' padding is kept.
     */
    private static final String encodedAppId = Base64.encodeToString(ByteUtils.toBytes(FirebaseInfo.INSTANCE.getAppId()), 10);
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
