// Stand-in for Cloud Firestore's query (com.google.firebase:firebase-firestore): equality filters,
// ordering, a start-after cursor and a limit, run over the in-memory store. Like the real service, a
// document lacking an ordered field is left out, and results stay in insertion order otherwise.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each builder returns a new Query over copied lists, and run() evaluates it in memory against the
 * store's collection; unlike Cloud Firestore, no network, cache or index is involved, so no query
 * is turned down for a missing index.
 */
public class Query {
    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> filters;
    private final List<String> orderFields;
    private final List<Direction> orderDirections;
    private final Object[] startAfter;
    private final long limit;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null, -1);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> filters, List<String> orderFields,
                  List<Direction> orderDirections, Object[] startAfter, long limit) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orderFields = orderFields;
        this.orderDirections = orderDirections;
        this.startAfter = startAfter;
        this.limit = limit;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> newFilters = new ArrayList<>(filters);
        newFilters.add(new Object[]{field, ObjectMapping.normalize(value)});
        return new Query(firestore, collectionPath, newFilters, orderFields, orderDirections, startAfter, limit);
    }

    /** Keeps the documents whose field is present and differs from the value. */
    public Query whereNotEqualTo(String field, Object value) {
        List<Object[]> newFilters = new ArrayList<>(filters);
        newFilters.add(new Object[]{field, ObjectMapping.normalize(value), Boolean.TRUE});
        return new Query(firestore, collectionPath, newFilters, orderFields, orderDirections, startAfter, limit);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<String> fields = new ArrayList<>(orderFields);
        List<Direction> directions = new ArrayList<>(orderDirections);
        fields.add(field);
        directions.add(direction);
        return new Query(firestore, collectionPath, filters, fields, directions, startAfter, limit);
    }

    /** Starts after the document whose ordered fields equal these values, in orderBy order. */
    public Query startAfter(Object... fieldValues) {
        if (fieldValues.length > orderFields.size()) {
            throw new IllegalArgumentException("Too many arguments provided to startAfter(). The number of arguments must be less than or equal to the number of orderBy() clauses.");
        }
        Object[] cursor = new Object[fieldValues.length];
        for (int i = 0; i < cursor.length; i++) cursor[i] = ObjectMapping.normalize(fieldValues[i]);
        return new Query(firestore, collectionPath, filters, orderFields, orderDirections, cursor, limit);
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        return new Query(firestore, collectionPath, filters, orderFields, orderDirections, startAfter, limit);
    }

    /**
     * This completes at once with the current result, whereas Cloud Firestore's task finishes
     * later, after the read.
     */
    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    /**
     * The source is ignored because every source reads the same store; Cloud Firestore reads only
     * its cache for CACHE and fails a SERVER read when offline.
     */
    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    /** Calls the listener with the current result, then again after every change to the collection. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        Registration registration = new Registration(this, listener);
        firestore.registrations.add(registration);
        firestore.post(registration::deliver);
        return registration;
    }

    QuerySnapshot run() {
        List<Map.Entry<String, Map<String, Object>>> matches = new ArrayList<>();
        synchronized (firestore) {
            for (Map.Entry<String, Map<String, Object>> doc : firestore.documents(collectionPath).entrySet()) {
                if (matches(doc.getValue())) matches.add(Map.entry(doc.getKey(), new LinkedHashMap<>(doc.getValue())));
            }
        }
        // This sort is stable, so documents whose ordered values tie keep the store's iteration
        // order, and so do all documents when there is no orderBy; Cloud Firestore breaks such
        // ties by document ID.
        matches.sort((a, b) -> compareOrder(values(a.getValue()), values(b.getValue()), orderFields.size()));
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : matches) {
            if (startAfter != null && compareOrder(values(doc.getValue()), startAfter, startAfter.length) <= 0) continue;
            if (limit >= 0 && result.size() >= limit) break;
            result.add(new DocumentSnapshot(doc.getKey(), doc.getValue()));
        }
        return new QuerySnapshot(result);
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            if (!data.containsKey((String) filter[0])) return false;
            boolean equal = ObjectMapping.compare(data.get((String) filter[0]), filter[1]) == 0;
            if (equal == (filter.length > 2)) return false;
        }
        for (String field : orderFields) {
            if (!data.containsKey(field)) return false;
        }
        return true;
    }

    private Object[] values(Map<String, Object> data) {
        Object[] values = new Object[orderFields.size()];
        for (int i = 0; i < values.length; i++) values[i] = data.get(orderFields.get(i));
        return values;
    }

    private int compareOrder(Object[] a, Object[] b, int count) {
        for (int i = 0; i < count; i++) {
            int order = ObjectMapping.compare(a[i], b[i]);
            if (order != 0) return orderDirections.get(i) == Direction.DESCENDING ? -order : order;
        }
        return 0;
    }

    static final class Registration implements ListenerRegistration {
        final Query query;
        private final EventListener<QuerySnapshot> listener;
        private volatile boolean removed;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        void deliver() {
            // The error argument is always null here, whereas a Cloud Firestore listener can
            // receive an error instead of a snapshot.
            if (!removed) listener.onEvent(query.run(), null);
        }

        @Override
        public void remove() {
            removed = true;
            query.firestore.registrations.remove(this);
        }
    }

    @Override
    public String toString() {
        return "Query(" + collectionPath + ", filters=" + filters.size() + ", orderBy=" + orderFields
                + ", startAfter=" + Arrays.toString(startAfter) + ", limit=" + limit + ")";
    }
}
