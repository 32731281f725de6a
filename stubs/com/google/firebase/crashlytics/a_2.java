// Stand-in for Firebase Crashlytics (obfuscated a_2): recorded exceptions go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class a_2 {
    private static final a_2 instance = new a_2();

    /** getInstance */
    public static a_2 b() {
        return instance;
    }

    /** recordException */
    public void d(Throwable throwable) {
        Log.e("FirebaseCrashlytics", "Non-fatal exception recorded", throwable);
    }
}
