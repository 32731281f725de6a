/*
 * Factory that builds a new SessionDelegate on each get around the SessionStore its provider
 * returns; the static create and newInstance let callers build the factory or the delegate
 * directly.
 */
package firebase.sessions;

import store.SessionStore;

import di.Factory;

import inject.Provider;

public final class SessionDelegateFactory implements Factory {
    private final Provider sessionStoreProvider;

    public SessionDelegateFactory(Provider sessionStoreProvider) {
        this.sessionStoreProvider = sessionStoreProvider;
    }

    public static SessionDelegateFactory create(Provider sessionStoreProvider) {
        return new SessionDelegateFactory(sessionStoreProvider);
    }

    public static SessionDelegate newInstance(SessionStore sessionStore) {
        return new SessionDelegate(sessionStore);
    }

    @Override
    public SessionDelegate get() {
        return newInstance((SessionStore) sessionStoreProvider.get());
    }
}
