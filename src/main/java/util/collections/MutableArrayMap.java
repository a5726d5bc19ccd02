/*
 * Map on top of BaseArrayMap that adds cached entry, key and value views and bulk key operations.
 * Each view is built on first request, stored in its field and returned on every later call.
 * removeAllKeys reports a change by comparing the size before and after.
 */
package util.collections;

import androidx.datastore.preferences.protobuf.Y_2;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MutableArrayMap extends BaseArrayMap implements Map {
    public Y_2 entries;
    public KeySetView keys;
    public ValuesView values;

    public MutableArrayMap() {
    }

    public final boolean containsAllKeys(Collection collection) {
        // Stops at the first missing key, and an empty collection returns true.
        for (Object key : collection) {
            if (!super.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Map
    public final Set entrySet() {
        Y_2 entrySet = this.entries;
        if (entrySet != null) {
            return entrySet;
        }
        entrySet = new Y_2(this, 2);
        this.entries = entrySet;
        return entrySet;
    }

    @Override // java.util.Map
    public final Set keySet() {
        KeySetView keySetView = this.keys;
        if (keySetView != null) {
            return keySetView;
        }
        KeySetView keySetView2 = new KeySetView(this);
        this.keys = keySetView2;
        return keySetView2;
    }

    public final boolean removeAllKeys(Collection collection) {
        boolean z;
        int i = this.size;
        for (Object obj : collection) {
            super.remove(obj);
        }
        // True when at least one key was removed; absent or repeated keys leave the size
        // unchanged.
        if (i != this.size) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override // java.util.Map
    public final void putAll(Map map) {
        int i = this.size;
        // Capacity grows once to current size plus incoming count, so the puts below do not
        // trigger repeated resizes. Keys that are already present leave some of that space unused.
        ensureCapacity(map.size() + i);
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    @Override // java.util.Map
    public final Collection values() {
        ValuesView valuesView = this.values;
        if (valuesView != null) {
            return valuesView;
        }
        ValuesView valuesView2 = new ValuesView(this);
        this.values = valuesView2;
        return valuesView2;
    }

    public MutableArrayMap(int i, int i2) {
    }

    public MutableArrayMap(int i) {
        super(i);
    }

    public MutableArrayMap(MutableArrayMap mutableArrayMap) {
        // Starts from zero capacity and lets copyFrom fill in the other map's contents.
        super(0);
        copyFrom(mutableArrayMap);
    }
}
