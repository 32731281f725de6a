/*
 * Factory that builds a Session from five providers: FirebaseApp, ConfigResolver, installations,
 * SessionSettings and coroutine context. create makes the factory and newInstance builds a Session
 * from dependencies the caller already has. get reads each provider and passes the results to
 * newInstance, so each get returns a new Session.
 */
package firebase.sessions;

import coroutines.CoroutineContext;

import config.ConfigResolver;

import di.Factory;

import installations.FirebaseInstallations;

import firebaseapp.FirebaseApp;

import inject.Provider;

/**
 * Holds no state besides the five providers, which are fixed at construction.
 */
public final class SessionFactory implements Factory {
    private final Provider firebaseAppProvider;
    private final Provider configProvider;
    private final Provider installationsProvider;
    /**
     * Expected to supply a SessionSettings, the fourth argument newInstance takes.
     */
    private final Provider settingsProvider;
    private final Provider coroutineContextProvider;

    public SessionFactory(Provider firebaseAppProvider, Provider configProvider, Provider installationsProvider, Provider settingsProvider, Provider coroutineContextProvider) {
        this.firebaseAppProvider = firebaseAppProvider;
        this.configProvider = configProvider;
        this.installationsProvider = installationsProvider;
        this.settingsProvider = settingsProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static SessionFactory create(Provider firebaseAppProvider, Provider configProvider, Provider installationsProvider, Provider settingsProvider, Provider coroutineContextProvider) {
        return new SessionFactory(firebaseAppProvider, configProvider, installationsProvider, settingsProvider, coroutineContextProvider);
    }

    /**
     * The argument order here matches the Session constructor and must match the provider order
     * used in get.
     */
    public static Session newInstance(FirebaseApp firebaseApp, ConfigResolver configResolver, FirebaseInstallations firebaseInstallations, SessionSettings sessionSettings, CoroutineContext coroutineContext) {
        return new Session(firebaseApp, configResolver, firebaseInstallations, sessionSettings, coroutineContext);
    }

    @Override
    public Session get() {
        // Providers are resolved in parameter order. A provider returning the wrong type fails
        // here with ClassCastException.
        return newInstance((FirebaseApp) firebaseAppProvider.get(), (ConfigResolver) configProvider.get(), (FirebaseInstallations) installationsProvider.get(), (SessionSettings) settingsProvider.get(), (CoroutineContext) coroutineContextProvider.get());
    }
}
