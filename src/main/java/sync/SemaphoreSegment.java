/*
 * A linked segment of waiter slots for a semaphore. Its slot count comes from
 * Semaphores.segmentSize(). When a waiter is cancelled, its slot is marked with the cancelled
 * marker and the inherited cleanup hook runs.
 */
package sync;

import concurrency.LinkedSegment;

import coroutines.ExecutionContext;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends LinkedSegment {
    /**
     * Sized with the same value that maxSlots() reports, so every index the base class considers
     * valid exists in this array.
     */
    private final AtomicReferenceArray slots = new AtomicReferenceArray<>(Semaphores.segmentSize());

    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
    }

    @Override
    public int maxSlots() {
        return Semaphores.segmentSize();
    }

    @Override
    public void onCancellation(int index, Throwable cause, ExecutionContext context) {
        // Clean the slot
        this.slots().set(index, Semaphores.cancelledSlot());
        // Clean this segment if needed
        onSlotCleaned();
    }

    public final AtomicReferenceArray slots() {
        return slots;
    }

    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + "]";
    }
}
