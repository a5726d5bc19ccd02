// Stand-in for Cloud Firestore's FieldValue (com.google.firebase:firebase-firestore): only increment,
// which DocumentReference.update adds to the stored number (a missing field counts as 0).
package com.google.firebase.firestore;

public class FieldValue {
    private final long delta;

    private FieldValue(long delta) {
        this.delta = delta;
    }

    public static FieldValue increment(long delta) {
        return new FieldValue(delta);
    }

    Object addTo(Object stored) {
        if (stored instanceof Double) return (Double) stored + delta;
        return (stored instanceof Number ? ((Number) stored).longValue() : 0L) + delta;
    }
}
