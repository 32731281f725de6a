// Stand-in for Google Sign-In's GoogleSignIn (obfuscated a_2). The signed-in account's name is
// kept in the app's preferences: the sign-in result stores it, sign-out clears it.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import k2.l_2;

public class a_2 {
    private static final String ACCOUNT = "account";
    /** Where sign-in results are stored; set when a client is made. */
    private static SharedPreferences storage;

    static SharedPreferences storage(Context context) {
        return context.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    static void store(String email) {
        storage.edit().putString(ACCOUNT, email).apply();
    }

    /** getClient */
    public static b_2 a(Activity activity, GoogleSignInOptions options) {
        storage = storage(activity);
        return new b_2(activity);
    }

    /** getLastSignedInAccount: null when nobody is signed in. */
    public static GoogleSignInAccount c(Context context) {
        String email = storage(context).getString(ACCOUNT, null);
        return email == null ? null : new GoogleSignInAccount(email);
    }

    /**
     * getSignedInAccountFromIntent: reads the account the sign-in activity returned (the account
     * chooser's KEY_ACCOUNT_NAME). Without one the sign-in was cancelled.
     */
    public static l_2<GoogleSignInAccount> d(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return l_2.forException(new A1.b_2(12501, "Sign-in cancelled"));
        }
        store(email);
        return l_2.forResult(new GoogleSignInAccount(email));
    }
}
