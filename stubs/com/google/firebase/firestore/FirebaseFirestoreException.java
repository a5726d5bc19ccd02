// Stand-in for Cloud Firestore's failure (com.google.firebase:firebase-firestore), the second argument
// of a snapshot listener. The in-memory stand-in store has no failure to report, so it passes null.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
