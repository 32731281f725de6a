/*
 * Factory that builds a new SessionService on each get from an Android Context and a coroutine
 * context, each taken from its own provider; create and newInstance let callers build the factory
 * or the service directly.
 */
package firebase.sessions;

import coroutines.CoroutineContext;

import di.Factory;

import android.content.Context;

import inject.Provider;

public final class SessionServiceFactory implements Factory {
    private final Provider contextProvider;
    private final Provider coroutineContextProvider;

    public SessionServiceFactory(Provider contextProvider, Provider coroutineContextProvider) {
        this.contextProvider = contextProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static SessionServiceFactory create(Provider contextProvider, Provider coroutineContextProvider) {
        return new SessionServiceFactory(contextProvider, coroutineContextProvider);
    }

    public static SessionService newInstance(Context context, CoroutineContext coroutineContext) {
        return new SessionService(context, coroutineContext);
    }

    @Override
    public SessionService get() {
        // The Context provider is read before the coroutine-context provider.
        return newInstance((Context) contextProvider.get(), (CoroutineContext) coroutineContextProvider.get());
    }
}
