/*
 * Factory that builds a new SessionContext on each get from the Context its provider returns;
 * create and newInstance let callers build the factory or the object directly.
 */
package firebase.sessions;

import android.content.Context;

import di.Factory;

import inject.Provider;

public final class ContextFactory implements Factory {
    private final Provider contextProvider;

    public ContextFactory(Provider contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ContextFactory create(Provider contextProvider) {
        return new ContextFactory(contextProvider);
    }

    public static SessionContext newInstance(Context context) {
        return new SessionContext(context);
    }

    @Override
    public SessionContext get() {
        return newInstance((Context) contextProvider.get());
    }
}
