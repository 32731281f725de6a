/*
 * Client that connects to the auth service over Binder through ClientBase. The constructor passes
 * 16 to ClientBase along with the settings and listeners. The overrides supply the interface
 * descriptor, the start action and the minimum APK version, wrap a returned IBinder in an
 * AuthServiceProxy, and return a single Bundle of extras that starts empty.
 */
package auth.client;

import api.ClientListener;
import api.ConnectionFailedListener;

import common.ClientBase;
import common.ClientSettings;

import authapi.AuthApi;
import authapi.ConnectionCallbacks;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.text.TextUtils;

public final class AuthServiceClient extends ClientBase {
    private final Bundle extras;

    public AuthServiceClient(Context context, Looper looper, ClientSettings settings, ConnectionCallbacks callbacks, ConnectionFailedListener listener, ClientListener clientListener) {
        super(context, looper, 16, settings, listener, clientListener);
        this.extras = new Bundle();
    }

    @Override
    protected final String getServiceDescriptor() {
        return "com.google.android.gms.auth.api.internal.IAuthService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.auth.service.START";
    }

    @Override
    public final boolean requiresGooglePlayServices() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 12451000;
    }

    /**
     * True only when the settings hold a non-empty account name and at least one scope for
     * AuthApi.API.
     */
    @Override
    public final boolean isAccountReady() {
        ClientSettings clientSettings = getClientSettings();
        return !TextUtils.isEmpty(clientSettings.getAccountName()) && !clientSettings.getScopes(AuthApi.API).isEmpty();
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        // A null binder gives null. A local object that is already an AuthServiceProxy is returned
        // as it is; otherwise a new proxy wraps the binder.
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.auth.api.internal.IAuthService");
        if (localInterface instanceof AuthServiceProxy) {
            return localInterface;
        }
        return new AuthServiceProxy(binder);
    }

    @Override
    protected final Bundle getExtras() {
        return this.extras;
    }
}
