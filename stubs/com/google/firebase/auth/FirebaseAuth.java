// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
// No account service can be reached: nobody is signed in, and a sign-in attempt fails.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Nobody is ever signed in. */
    public FirebaseUser getCurrentUser() {
        return null;
    }

    public void signOut() {
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("Sign-in is unavailable: no account service can be reached."));
    }
}
