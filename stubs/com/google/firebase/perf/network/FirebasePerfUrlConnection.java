// Stand-in for Firebase Performance's URL wrapper (com.google.firebase:firebase-perf), which is not
// served here: it measures nothing and opens the URL's stream directly.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
