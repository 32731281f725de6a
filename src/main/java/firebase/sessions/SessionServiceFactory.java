package firebase.sessions;

import coroutines.CoroutineContext;

import di.Factory;

import android.content.Context;

import inject.Provider;

/**
 * Each get() builds a new SessionService.
 */
public final class SessionServiceFactory implements Factory {
    private final Provider contextProvider;
    private final Provider settingsProvider;

    public SessionServiceFactory(Provider contextProvider, Provider settingsProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
    }

    public static SessionServiceFactory create(Provider contextProvider, Provider settingsProvider) {
        return new SessionServiceFactory(contextProvider, settingsProvider);
    }

    public static SessionService newInstance(Context context, CoroutineContext coroutineContext) {
        return new SessionService(context, coroutineContext);
    }

    @Override
    public SessionService get() {
        // Despite its name, settingsProvider must supply a CoroutineContext. Otherwise the cast
        // throws ClassCastException.
        return newInstance((Context) contextProvider.get(), (CoroutineContext) settingsProvider.get());
    }
}
