// Stand-in for Firebase Authentication's Google credential (com.google.firebase:firebase-auth): the
// Google ID token and access token handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class GoogleAuthCredential extends AuthCredential {
    public GoogleAuthCredential(String idToken, String accessToken) {
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
    }

    @Override
    public String getProvider() {
        return "google.com";
    }
}
