// Stand-in for Cloud Storage for Firebase's KTX accessor (com.google.firebase:firebase-storage-ktx),
// which is not served here: `Firebase.storage` is the stand-in FirebaseStorage.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()
