// Stand-in for Firebase Authentication's user (com.google.firebase:firebase-auth): the signed-in
// account's id and e-mail. The stand-in FirebaseAuth never signs anyone in.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract String getEmail();
}
