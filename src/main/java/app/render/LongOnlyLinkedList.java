/*
 * LinkedList of Long whose object-based lookup and removal accept only Long arguments. Any other
 * argument, null included, is reported as absent without the list being searched.
 */
package app.render;

import java.util.LinkedList;

public final class LongOnlyLinkedList extends LinkedList<Long> {
    public final int classId;

    public LongOnlyLinkedList(int i) {
        this.classId = i;
    }

    @Override
    public final boolean contains(Object obj) {
        switch (this.classId) {
            case 0:
            case 1:
            default:
                return obj instanceof Long ? super.contains((Long) obj) : false;
        }
    }

    @Override
    public final int indexOf(Object obj) {
        switch (this.classId) {
            case 0:
            case 1:
            default:
                // For example, indexOf(Integer.valueOf(5)) returns -1 even when 5L is stored,
                // because an Integer is not a Long.
                return obj instanceof Long ? super.indexOf((Long) obj) : -1;
        }
    }

    @Override
    public final int lastIndexOf(Object obj) {
        switch (this.classId) {
            case 0:
            case 1:
            default:
                return obj instanceof Long ? super.lastIndexOf((Long) obj) : -1;
        }
    }

    @Override
    public final boolean remove(Object obj) {
        switch (this.classId) {
            case 0:
            case 1:
            default:
                // Only remove(Object) is overridden. remove(int) is a separate overload and still
                // removes by position.
                return obj instanceof Long ? super.remove((Long) obj) : false;
        }
    }
}
