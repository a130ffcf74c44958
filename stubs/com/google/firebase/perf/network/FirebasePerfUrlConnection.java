// Stand-in for Firebase Performance (com.google.firebase:firebase-perf, not served by the registry):
// opens the URL without measuring it.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {}

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
