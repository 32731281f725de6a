/*
 * Caches the first result returned by the delegate's get, using double-checked locking on volatile
 * fields. A private sentinel marks the unset state, so even a null result is cached, and the
 * delegate is dropped once that result is stored.
 */
package eventbus;

import Q2.b_2;

public class LazyProvider<T> implements b_2 {
    private volatile Object value = UNINITIALIZED;
    private volatile b_2 delegate;

    private static final Object UNINITIALIZED = new Object();

    public LazyProvider(b_2 delegate) {
        this.delegate = delegate;
    }

    @Override // Q2.b_2
    public T get() {
        Object instance = this.value;
        if (instance != UNINITIALIZED) {
            return (T)instance;
        }
        synchronized (this) {
            T current = (T)this.value;
            if (current != UNINITIALIZED) {
                return current;
            }
            T created = (T)this.delegate.get();
            this.value = created;
            this.delegate = null;
            return created;
        }
    }
}
