/*
 * Implements the same ThemeColors swaps as ReferenceCasUpdater without atomic updaters. Each
 * compare-and-set locks the promise, compares the field by reference and writes only on a match.
 */
package app.concurrent;

import app.ui.util.ThemeColors;

public final class SynchronizedCasUpdater extends ThemeColors {
    /**
     * Unlike the three compare-and-set methods below, these two Waiter writes hold no lock.
     */
    @Override // app.ui.util.ThemeColors
    public final void onPairSwapped(Waiter pair, Waiter newPair) {
        pair.next = newPair;
    }

    @Override // app.ui.util.ThemeColors
    public final void onPairOwnedBy(Waiter pair, Thread thread) {
        pair.thread = thread;
    }

    @Override // app.ui.util.ThemeColors
    public final boolean matchesRange(Promise promise, Listener expected, Listener update) {
        // Check and write form one step for every caller that locks the same promise, and all
        // three methods use that one monitor per promise.
        synchronized (promise) {
            if (promise.listeners != expected) {
                return false;
            }
            promise.listeners = update;
            return true;
        }
    }

    @Override // app.ui.util.ThemeColors
    public final boolean matchesValues(Promise promise, Object obj, Object obj2) {
        synchronized (promise) {
            if (promise.value != obj) {
                return false;
            }
            promise.value = obj2;
            return true;
        }
    }

    @Override // app.ui.util.ThemeColors
    public final boolean matchesPair(Promise promise, Waiter expected, Waiter update) {
        synchronized (promise) {
            if (promise.waiters != expected) {
                return false;
            }
            promise.waiters = update;
            return true;
        }
    }

    public SynchronizedCasUpdater(int i) {
        super(i);
    }
}
