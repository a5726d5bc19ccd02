/*
 * Declares filling a caller's list from a CollectionSource and handling one CollectedItem, plus a
 * shared Token key.
 */
package app.data;

import decl.CollectedItem;
import decl.CollectionSource;

import java.util.ArrayList;

public interface Collector {
    public static final Token DEFAULT_KEY = new Token(6);

    void collect(CollectionSource source, ArrayList arrayList);

    void onCollected(CollectedItem item);
}
