// Stand-in for Firebase Authentication's credential base (com.google.firebase:firebase-auth).
package com.google.firebase.auth;

public abstract class AuthCredential {
    public abstract String getProvider();
}
