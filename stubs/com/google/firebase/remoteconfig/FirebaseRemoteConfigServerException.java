// Stand-in for Firebase Remote Config's server-side failure (com.google.firebase:firebase-config).
// The stand-in config never fails, so nothing throws it; the app's retry loop tests for its type.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigServerException extends Exception {
    public FirebaseRemoteConfigServerException(String message) {
        super(message);
    }
}
