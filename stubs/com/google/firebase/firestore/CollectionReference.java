// Stand-in for Cloud Firestore's collection (com.google.firebase:firebase-firestore): a query over all
// of the collection's documents, and the way to one document.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document(String documentId) {
        return new DocumentReference(firestore, collectionPath, documentId);
    }
}
