// Stand-in for Firebase Remote Config's client-side failure (com.google.firebase:firebase-config).
// The stand-in config never fails, so nothing throws it; the app's retry loop tests for its type.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigClientException extends Exception {
    public FirebaseRemoteConfigClientException(String message) {
        super(message);
    }
}
