// Stand-in for Cloud Storage for Firebase (com.google.firebase:firebase-storage), which is not served
// here and has no bucket to reach: references can be made, but no object can be downloaded.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }
}
