/*
 * Factory that builds a SessionLogger from four providers: the FirebaseApp, installations,
 * coroutine context and log environment source. get reads each provider once, in that order, casts
 * each result and passes them to newInstance, so every get call returns a new SessionLogger.
 */
package firebase.sessions;

import coroutines.CoroutineContext;

import di.Factory;

import installations.FirebaseInstallations;

import firebaseapp.FirebaseApp;

import inject.Provider;

public final class LogFactory implements Factory {
    private final Provider firebaseAppProvider;
    private final Provider installationsProvider;
    private final Provider coroutineContextProvider;
    private final Provider environmentProvider;

    public LogFactory(Provider firebaseAppProvider, Provider installationsProvider, Provider coroutineContextProvider, Provider environmentProvider) {
        this.firebaseAppProvider = firebaseAppProvider;
        this.installationsProvider = installationsProvider;
        this.coroutineContextProvider = coroutineContextProvider;
        this.environmentProvider = environmentProvider;
    }

    public static LogFactory create(Provider firebaseAppProvider, Provider installationsProvider, Provider coroutineContextProvider, Provider environmentProvider) {
        return new LogFactory(firebaseAppProvider, installationsProvider, coroutineContextProvider, environmentProvider);
    }

    /**
     * newInstance skips the providers, for callers that already hold all four dependencies.
     */
    public static SessionLogger newInstance(FirebaseApp firebaseApp, FirebaseInstallations firebaseInstallations, CoroutineContext coroutineContext, LogEnvironmentSource logEnvironmentSource) {
        return new SessionLogger(firebaseApp, firebaseInstallations, coroutineContext, logEnvironmentSource);
    }

    @Override
    public SessionLogger get() {
        // Each call builds a separate SessionLogger; two calls return two distinct objects even
        // when the providers return the same dependencies.
        return newInstance((FirebaseApp) firebaseAppProvider.get(), (FirebaseInstallations) installationsProvider.get(), (CoroutineContext) coroutineContextProvider.get(), (LogEnvironmentSource) environmentProvider.get());
    }
}
