// Stand-in for Cloud Firestore's document reference (com.google.firebase:firebase-firestore): reads,
// writes, merges and deletes one document of the in-memory store; each write completes at once.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<DocumentSnapshot> get(Source source) {
        synchronized (firestore) {
            Map<String, Object> data = firestore.documents(collectionPath).get(id);
            return Tasks.forResult(new DocumentSnapshot(id, data == null ? null : new LinkedHashMap<>(data)));
        }
    }

    /** Replaces the document with the fields of data (a Map or an object with fields). */
    public Task<Void> set(Object data) {
        synchronized (firestore) {
            firestore.documents(collectionPath).put(id, ObjectMapping.toMap(data));
        }
        firestore.changed(collectionPath);
        return Tasks.forResult(null);
    }

    /** Sets the given fields (or adds a FieldValue increment) of an existing document; fails when there is no such document. */
    public Task<Void> update(Map<String, Object> fields) {
        synchronized (firestore) {
            Map<String, Object> data = firestore.documents(collectionPath).get(id);
            if (data == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + collectionPath + "/" + id));
            }
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                Object value = field.getValue();
                data.put(field.getKey(), value instanceof FieldValue
                        ? ((FieldValue) value).addTo(data.get(field.getKey())) : ObjectMapping.normalize(value));
            }
        }
        firestore.changed(collectionPath);
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        synchronized (firestore) {
            firestore.documents(collectionPath).remove(id);
        }
        firestore.changed(collectionPath);
        return Tasks.forResult(null);
    }
}
