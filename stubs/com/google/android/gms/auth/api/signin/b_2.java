// Stand-in for Google Sign-In's GoogleSignInClient (obfuscated b_2): the sign-in intent picks a
// Google account with the system account chooser; silent sign-in answers the stored account.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;

import k2.l_2;

public class b_2 {
    private final Context context;

    b_2(Context context) {
        this.context = context;
    }

    /** getSignInIntent */
    public Intent F() {
        return AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"},
                null, null, null, null);
    }

    /** silentSignIn: fails when nobody has signed in. */
    public l_2<GoogleSignInAccount> I() {
        GoogleSignInAccount account = a_2.c(context);
        return account != null ? l_2.forResult(account)
                : l_2.forException(new A1.b_2(4, "Sign-in required"));
    }

    /** signOut */
    public l_2<Void> H() {
        a_2.store(null);
        return l_2.forResult(null);
    }
}
