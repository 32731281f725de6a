// Stand-in for Google Sign-In's GoogleSignInOptions: the scopes a sign-in asks for. C is the
// default for games; the builder (obfuscated a_2) adds scopes with d and builds with a.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.List;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions C = new GoogleSignInOptions(new ArrayList<>());

    final List<Scope> scopes;

    private GoogleSignInOptions(List<Scope> scopes) {
        this.scopes = scopes;
    }

    public static class a_2 {
        private final List<Scope> scopes;

        public a_2(GoogleSignInOptions options) {
            scopes = new ArrayList<>(options.scopes);
        }

        /** requestScopes */
        public a_2 d(Scope scope) {
            scopes.add(scope);
            return this;
        }

        /** build */
        public GoogleSignInOptions a() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
