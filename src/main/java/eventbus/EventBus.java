/*
 * Type-keyed event bus that holds events back until flushPending is called. post queues each event
 * while the pending queue exists, and flushPending removes the queue and posts what was queued.
 * After that, post hands the event to subscribers, each run on the executor it registered with.
 * Registration and queue access synchronize on the bus itself.
 */
package eventbus;

import O2.a_2;
import O2.b_2;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

class EventBus implements O2.d_2, O2.c_2 {
    private final Map<Class<?>, ConcurrentHashMap<b_2, Executor>> subscriptions = new HashMap();
    private Queue<a_2> pendingEvents = new ArrayDeque<>();
    private final Executor executor;

    EventBus(Executor executor) {
        this.executor = executor;
    }

    public static void dispatch(Map.Entry entry, a_2 event) {
        ((b_2) entry.getKey()).a(event);
    }

    private synchronized Set<Map.Entry<b_2, Executor>> findSubscribers(a_2 event) {
        throw null;
    }

    @Override
    public synchronized void a(Class type, Executor executor, b_2 handler) {
        Preconditions.checkNotNull(type);
        Preconditions.checkNotNull(handler);
        Preconditions.checkNotNull(executor);
        if (!this.subscriptions.containsKey(type)) {
            this.subscriptions.put(type, new ConcurrentHashMap());
        }
        // Handlers are keyed per type, so registering the same handler again for a type replaces
        // its executor.
        this.subscriptions.get(type).put(handler, executor);
    }

    // Drains the events queued so far; later events are no longer queued.
    void flushPending() {
        Queue<a_2> toProcess;
        // The queue is swapped out under the lock and replayed outside it; with the field now
        // null, the posts in the loop go straight out instead of being requeued.
        synchronized (this) {
            if (this.pendingEvents != null) {
                toProcess = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                toProcess = null;
            }
        }
        if (toProcess != null) {
            for (a_2 event : toProcess) {
                androidx.core.app.d_2.a(event);
                post(event);
            }
        }
    }

    public void post(a_2 event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        for (Map.Entry<b_2, Executor> subscriber : findSubscribers(event)) {
            subscriber.getValue().execute(() -> dispatch(subscriber, event));
        }
    }
}
