// Stand-in for Google Play services' Scope: an OAuth scope asked for at sign-in.
package com.google.android.gms.common.api;

public final class Scope {
    public Scope(String uri) {
    }
}
