// Stand-in for the Firebase KTX entry object (com.google.firebase:firebase-common-ktx), which is not
// served here: the receiver of the stand-ins' `Firebase.remoteConfig` and `Firebase.storage`.
package com.google.firebase.ktx

object Firebase
