// Stand-in for Cloud Firestore's listener handle (com.google.firebase:firebase-firestore): remove()
// stops the listener.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
