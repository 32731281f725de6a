/*
 * Declares a lock that takes an owner object, with blocking, non-blocking and status operations.
 * The nested Defaults class holds static helpers that fill in a left-out owner argument from a bit
 * mask before forwarding to the real method.
 */
package sync;

import coroutines.Context2;

public interface Mutex {
    Object lock(Object owner, Context2 continuation);

    boolean tryLock(Object owner);

    boolean isLocked();

    void unlock(Object owner);

    public static abstract class Defaults {
        /**
         * Bit 0 of mask means owner was left out, so null is used. A non-null handler always
         * throws before the mask is read.
         */
        public static boolean tryLock(Mutex mutex, Object owner, int mask, Object handler) {
            // Any non-null handler causes a throw before the mask or owner is looked at.
            if (handler != null)
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: tryLock");

            // Only bit 0 is read. For example, mask 1 or 3 forces null, while mask 0 or 2 keeps
            // the owner the caller passed.
            if ((mask & 1) != 0)
                owner = null;
            return mutex.tryLock(owner);
        }

        public static void unlock(Mutex mutex, Object owner, int mask, Object handler) {
            if (handler != null)
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: unlock");

            // The same mask rule as tryLock: bit 0 set means unlock is called with a null owner.
            if ((mask & 1) != 0)
                owner = null;
            mutex.unlock(owner);
        }
    }
}
