/*
 * Index-based iterator over the keys (mode 0) or values (mode 1) of a MutableArrayMap, or the
 * array of an ArrayStorage (mode 2). Size is taken once at construction and lowered only by this
 * iterator's own remove, so changes made to the collection elsewhere are not seen. remove is
 * allowed once after each next.
 */
package util.collections;

import app.markers.IterableMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator, IterableMarker {
    /**
     * Set by next and cleared by remove; this enforces at most one remove per returned element.
     */
    public boolean canRemove;
    public Object collection;
    public int index;
    public int mode;
    public int size;

    /**
     * Leaves mode at 0 and collection null; the other constructors fill both.
     */
    public CollectionIterator(int size) {
        this.size = size;
    }

    public final Object elementAt(int i) {
        int i2 = this.mode;
        switch (i2) {
            case 0:
                return ((MutableArrayMap) this.collection).keyAt(i);
            case 1:
                return ((MutableArrayMap) this.collection).valueAt(i);
            // Any mode other than 0 or 1 reads the ArrayStorage array directly.
            default:
                return ((ArrayStorage) this.collection).array[i];
        }
    }

    public final void removeAt(int i) {
        int i2 = this.mode;
        switch (i2) {
            // Modes 0 and 1 both remove the whole entry at i, whether the iterator is walking keys
            // or values.
            case 0:
                ((MutableArrayMap) this.collection).removeAt(i);
                return;
            case 1:
                ((MutableArrayMap) this.collection).removeAt(i);
                return;
            default:
                ((ArrayStorage) this.collection).removeAt(i);
                return;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (hasNext()) {
            int i = this.index;
            Object elementAt = elementAt(i);
            this.index = i + 1;
            this.canRemove = true;
            return elementAt;
        }
        throw new NoSuchElementException();
    }

    @Override // java.util.Iterator
    public final void remove() {
        if (this.canRemove) {
            // step back onto the element returned by the last next()
            int i = this.index - 1;
            this.index = i;
            // Example: after next returned index 2, index is 3. remove sets it back to 2, removes
            // that slot and lowers size from 5 to 4, so the following next reads slot 2 again.
            removeAt(i);
            this.size--;
            this.canRemove = false;
            return;
        }
        throw new IllegalStateException("Call next() before removing an element.".toString());
    }

    public CollectionIterator(MutableArrayMap mutableArrayMap, int i) {
        this(mutableArrayMap.size);
        this.mode = i;
        this.collection = mutableArrayMap;
    }

    public CollectionIterator(ArrayStorage arrayStorage) {
        this(arrayStorage.size);
        this.mode = 2;
        this.collection = arrayStorage;
    }
}
