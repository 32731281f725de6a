/*
 * Coroutine exception handler, registered under ExceptionHandler.Key, that passes an exception to
 * the thread's uncaught-exception pre-handler on API 26 and 27 only. handleException gets
 * Thread.getUncaughtExceptionPreHandler by reflection through findPreHandlerMethod, which stores
 * the Method, or null if the lookup fails, in preHandlerGetter. It then calls that method with no
 * receiver and hands the current thread and the exception to the handler it returns. If any step
 * finds nothing, it returns without doing anything.
 */
package app.crashhandler;

import coroutines.AbstractExceptionHandler;
import coroutines.CoroutineContext;

import async.ExceptionHandler;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends AbstractExceptionHandler implements ExceptionHandler {
    // Holds "this" until the lookup has run, then the cached method or null.
    private volatile Object preHandlerGetter;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandler.Key);
        this.preHandlerGetter = this;
    }

    private final Method findPreHandlerMethod() {
        Method getter;
        Object cached = this.preHandlerGetter;
        // Any value other than this, including a cached null, means the lookup has already run and
        // is not repeated.
        if (cached != this) {
            return (Method) cached;
        }
        try {
            getter = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
            // Only a public static method is kept, because handleException calls it with a null
            // receiver.
            if (!Modifier.isPublic(getter.getModifiers()) || !Modifier.isStatic(getter.getModifiers())) {
                getter = null;
            }
        } catch (Throwable unused) {
            getter = null;
        }
        this.preHandlerGetter = getter;
        return getter;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) throws IllegalAccessException, InvocationTargetException {
        // Only API levels 26 and 27 get the exception forwarded to the pre-handler.
        if (Build.VERSION.SDK_INT < 26 || 28 <= Build.VERSION.SDK_INT) {
            return;
        }
        Method getter = findPreHandlerMethod();
        Object preHandler = getter != null ? getter.invoke(null, new Object[0]) : null;
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = preHandler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) preHandler : null;
        if (uncaughtExceptionHandler == null) {
            return;
        }
        uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), exception);
    }
}
