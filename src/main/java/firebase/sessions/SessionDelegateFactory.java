package firebase.sessions;

import store.SessionStore;

import di.Factory;

import inject.Provider;

/**
 * Each get() builds a new SessionDelegate from the provided SessionStore.
 */
public final class SessionDelegateFactory implements Factory {
    private final Provider provider;

    public SessionDelegateFactory(Provider provider) {
        this.provider = provider;
    }

    public static SessionDelegateFactory create(Provider provider) {
        return new SessionDelegateFactory(provider);
    }

    public static SessionDelegate newInstance(SessionStore sessionStore) {
        return new SessionDelegate(sessionStore);
    }

    @Override
    public SessionDelegate get() {
        return newInstance((SessionStore) provider.get());
    }
}
