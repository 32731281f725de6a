// Stand-in for Google Mobile Ads' internal error reporter (obfuscated oo): errors go to the log.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public class oo {
    private static final oo instance = new oo();

    public static oo c(Context context) {
        return instance;
    }

    public void a(Throwable error, String where) {
        Log.e("Ads", where, error);
    }
}
