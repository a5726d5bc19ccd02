// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which is not served here and
// has no server to reach: one in-memory database per process. Documents written through it are
// stored, read back, queried, ordered and paged, and snapshot listeners hear every change.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Collection path, then document id, then the document's fields; insertion ordered. */
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();
    final List<Query.Registration> registrations = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private boolean used;

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        if (used && !settings.equals(this.settings)) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed.");
        }
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        synchronized (this) {
            used = true;
        }
        return new CollectionReference(this, collectionPath);
    }

    synchronized Map<String, Map<String, Object>> documents(String collectionPath) {
        return collections.computeIfAbsent(collectionPath, path -> new LinkedHashMap<>());
    }

    /** Tells every listener on the changed collection, on the main thread, as the real client does. */
    void changed(String collectionPath) {
        for (Query.Registration registration : registrations) {
            if (registration.query.collectionPath.equals(collectionPath)) mainHandler.post(registration::deliver);
        }
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
