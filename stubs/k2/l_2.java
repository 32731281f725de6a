// Stand-in for the Task of Google Play services' Tasks API (obfuscated k2.l_2). A task finishes
// once, with a result or an exception; listeners added before that wait for it, later ones run at
// once. forResult/forException/setResult stand in for Tasks and TaskCompletionSource.
package k2;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class l_2<T> {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception exception);
    }

    public interface OnCompleteListener<T> {
        void onComplete(l_2<T> task);
    }

    public interface Continuation<T, R> {
        R then(l_2<T> task) throws Exception;
    }

    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public static <T> l_2<T> forResult(T result) {
        l_2<T> task = new l_2<>();
        task.setResult(result);
        return task;
    }

    public static <T> l_2<T> forException(Exception exception) {
        l_2<T> task = new l_2<>();
        task.setException(exception);
        return task;
    }

    public void setResult(T result) {
        this.result = result;
        finish();
    }

    private void setException(Exception exception) {
        this.exception = exception;
        finish();
    }

    private void finish() {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        for (Runnable listener : waiting) listener.run();
        waiting.clear();
    }

    private l_2<T> whenComplete(Runnable listener) {
        if (complete) listener.run();
        else waiting.add(listener);
        return this;
    }

    /** addOnSuccessListener */
    public l_2<T> h(OnSuccessListener<? super T> listener) {
        return whenComplete(() -> {
            if (exception == null) listener.onSuccess(result);
        });
    }

    /** addOnFailureListener */
    public l_2<T> f(OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) listener.onFailure(exception);
        });
    }

    /** addOnCompleteListener */
    public l_2<T> d(OnCompleteListener<T> listener) {
        return whenComplete(() -> listener.onComplete(this));
    }

    /** addOnCompleteListener(Activity, ...) */
    public l_2<T> b(Activity activity, OnCompleteListener<T> listener) {
        return d(listener);
    }

    /** continueWithTask: the returned task finishes as the continuation's task does. */
    public <R> l_2<R> k(Continuation<T, l_2<R>> continuation) {
        l_2<R> next = new l_2<>();
        whenComplete(() -> {
            try {
                continuation.then(this).d(task -> {
                    if (task.q()) next.setResult(task.result);
                    else next.setException(task.exception);
                });
            } catch (Exception e) {
                next.setException(e);
            }
        });
        return next;
    }

    /** isSuccessful */
    public boolean q() {
        return complete && exception == null;
    }

    /** getResult */
    public T m() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    /** getException */
    public Exception l() {
        return exception;
    }

    /** getResult(Class): throws the task's exception when it is of that type. */
    public <X extends Throwable> T n(Class<X> type) throws X {
        if (type.isInstance(exception)) throw type.cast(exception);
        return m();
    }
}
