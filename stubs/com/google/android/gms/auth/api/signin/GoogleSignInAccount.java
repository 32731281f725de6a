// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in account, named by its email.
// Accounts of one email have equal hash codes on every launch.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    @Override
    public int hashCode() {
        return email.hashCode();
    }
}
