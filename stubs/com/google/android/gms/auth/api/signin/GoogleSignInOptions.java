// Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks for. C is the default
// for games; the builder (obfuscated a_2) takes scopes with d and builds with a. The account
// chooser that stands in for sign-in asks for no scopes, so none are kept.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions C = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static class a_2 {
        public a_2(GoogleSignInOptions options) {
        }

        /** requestScopes */
        public a_2 d(Scope scope) {
            return this;
        }

        /** build */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
