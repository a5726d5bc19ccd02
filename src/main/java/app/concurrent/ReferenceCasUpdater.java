/*
 * Performs compare-and-set and ordered writes on Promise and Waiter fields through five
 * AtomicReferenceFieldUpdater handles the caller supplies, so no lock is taken. It implements the
 * same ThemeColors operations that SynchronizedCasUpdater carries out with plain writes under a
 * lock on the promise, so callers can use either one through the same base type.
 */
package app.concurrent;

import app.ui.util.ThemeColors;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReferenceCasUpdater extends ThemeColors {
    /**
     * The five handles are stored as given. Each must target the field its method expects on
     * Waiter or Promise, because the raw types give no compile-time check.
     */
    public final AtomicReferenceFieldUpdater stateField;
    public final AtomicReferenceFieldUpdater nextField;
    public final AtomicReferenceFieldUpdater itemField;
    public final AtomicReferenceFieldUpdater lockField;
    public final AtomicReferenceFieldUpdater countField;

    public ReferenceCasUpdater(AtomicReferenceFieldUpdater atomicReferenceFieldUpdater, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater2, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater3, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater4, AtomicReferenceFieldUpdater atomicReferenceFieldUpdater5) {
        super(18);
        this.stateField = atomicReferenceFieldUpdater;
        this.nextField = atomicReferenceFieldUpdater2;
        this.itemField = atomicReferenceFieldUpdater3;
        this.lockField = atomicReferenceFieldUpdater4;
        this.countField = atomicReferenceFieldUpdater5;
    }

    @Override // app.ui.util.ThemeColors
    public final void onPairSwapped(Waiter pair, Waiter newPair) {
        // lazySet is an ordered store: it is not reordered with earlier writes, but other threads
        // may see it later than they would see a volatile write.
        nextField.lazySet(pair, newPair);
    }

    @Override // app.ui.util.ThemeColors
    public final void onPairOwnedBy(Waiter pair, Thread thread) {
        stateField.lazySet(pair, thread);
    }

    @Override // app.ui.util.ThemeColors
    public final boolean matchesRange(Promise promise, Listener expected, Listener update) {
        // Compares by reference. A failed compareAndSet is retried only while the field still
        // holds expected, so false means another value was in place. Example: with the field at A,
        // expected A and update B, it returns true and stores B; with the field at C, one attempt
        // fails and it returns false.
        do {
            AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = this.lockField;
            if (atomicReferenceFieldUpdater.compareAndSet(promise, expected, update)) {
                return true;
            }
        } while (this.lockField.get(promise) == expected);
        return false;
    }

    @Override // app.ui.util.ThemeColors
    public final boolean matchesValues(Promise promise, Object obj, Object obj2) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.countField;
            if (atomicReferenceFieldUpdater.compareAndSet(promise, obj, obj2)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(promise) == obj);
        return false;
    }

    @Override // app.ui.util.ThemeColors
    public final boolean matchesPair(Promise promise, Waiter expected, Waiter update) {
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater;
        do {
            atomicReferenceFieldUpdater = this.itemField;
            if (atomicReferenceFieldUpdater.compareAndSet(promise, expected, update)) {
                return true;
            }
        } while (atomicReferenceFieldUpdater.get(promise) == expected);
        return false;
    }
}
