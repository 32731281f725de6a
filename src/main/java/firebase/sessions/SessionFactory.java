package firebase.sessions;

import coroutines.CoroutineContext;

import config.ConfigResolver;

import di.Factory;

import installations.FirebaseInstallations;

import firebaseapp.FirebaseApp;

import inject.Provider;

/**
 * Dependency factory. Every get() builds a new Session; nothing is cached.
 */
public final class SessionFactory implements Factory {
    private final Provider firebaseAppProvider;
    private final Provider configProvider;
    private final Provider installationsProvider;
    private final Provider settingsProvider;
    private final Provider subscriberProvider;

    public SessionFactory(Provider firebaseAppProvider, Provider configProvider, Provider installationsProvider, Provider settingsProvider, Provider subscriberProvider) {
        this.firebaseAppProvider = firebaseAppProvider;
        this.configProvider = configProvider;
        this.installationsProvider = installationsProvider;
        this.settingsProvider = settingsProvider;
        this.subscriberProvider = subscriberProvider;
    }

    public static SessionFactory create(Provider firebaseAppProvider, Provider configProvider, Provider installationsProvider, Provider settingsProvider, Provider subscriberProvider) {
        return new SessionFactory(firebaseAppProvider, configProvider, installationsProvider, settingsProvider, subscriberProvider);
    }

    public static Session newInstance(FirebaseApp firebaseApp, ConfigResolver configResolver, FirebaseInstallations firebaseInstallations, SessionSettings sessionSettings, CoroutineContext coroutineContext) {
        return new Session(firebaseApp, configResolver, firebaseInstallations, sessionSettings, coroutineContext);
    }

    @Override
    public Session get() {
        // Providers are resolved in parameter order. A provider returning the wrong type fails
        // here with ClassCastException. The CoroutineContext comes from subscriberProvider.
        return newInstance((FirebaseApp) firebaseAppProvider.get(), (ConfigResolver) configProvider.get(), (FirebaseInstallations) installationsProvider.get(), (SessionSettings) settingsProvider.get(), (CoroutineContext) subscriberProvider.get());
    }
}
