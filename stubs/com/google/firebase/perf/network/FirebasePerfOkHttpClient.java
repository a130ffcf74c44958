// Stand-in for Firebase Performance (com.google.firebase:firebase-perf, not served by the registry):
// hands the call on to OkHttp without measuring it.
package com.google.firebase.perf.network;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {}

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
