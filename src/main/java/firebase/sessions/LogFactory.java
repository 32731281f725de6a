package firebase.sessions;

import coroutines.CoroutineContext;

import di.Factory;

import installations.FirebaseInstallations;

import firebaseapp.FirebaseApp;

import inject.Provider;

/**
 * Each get() builds a new SessionLogger.
 */
public final class LogFactory implements Factory {
    private final Provider firebaseAppProvider;
    private final Provider subscriberProvider;
    private final Provider settingsProvider;
    private final Provider environmentProvider;

    public LogFactory(Provider firebaseAppProvider, Provider subscriberProvider, Provider settingsProvider, Provider environmentProvider) {
        this.firebaseAppProvider = firebaseAppProvider;
        this.subscriberProvider = subscriberProvider;
        this.settingsProvider = settingsProvider;
        this.environmentProvider = environmentProvider;
    }

    public static LogFactory create(Provider firebaseAppProvider, Provider subscriberProvider, Provider settingsProvider, Provider environmentProvider) {
        return new LogFactory(firebaseAppProvider, subscriberProvider, settingsProvider, environmentProvider);
    }

    public static SessionLogger newInstance(FirebaseApp firebaseApp, FirebaseInstallations firebaseInstallations, CoroutineContext coroutineContext, LogEnvironmentSource logEnvironmentSource) {
        return new SessionLogger(firebaseApp, firebaseInstallations, coroutineContext, logEnvironmentSource);
    }

    @Override
    public SessionLogger get() {
        // Field names do not match types here. subscriberProvider supplies FirebaseInstallations
        // and settingsProvider supplies CoroutineContext, so callers of create must pass providers
        // by type, not by name.
        return newInstance((FirebaseApp) firebaseAppProvider.get(), (FirebaseInstallations) subscriberProvider.get(), (CoroutineContext) settingsProvider.get(), (LogEnvironmentSource) environmentProvider.get());
    }
}
