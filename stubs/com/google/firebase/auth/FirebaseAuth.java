// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth), which is not served here.
// No account service can be reached: nobody is signed in, and a sign-in attempt fails. Only a
// test's own call (signInForTest) puts a user in.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private volatile FirebaseUser testUser;

    /** Nobody is signed in, unless a test signed its own user in. */
    public FirebaseUser getCurrentUser() {
        return testUser;
    }

    public void signOut() {
        testUser = null;
    }

    /** For a test's own call only (the app never calls it): this user is signed in. */
    public void signInForTest(FirebaseUser user) {
        testUser = user;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("Sign-in is unavailable: no account service can be reached."));
    }
}
