// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics, not served by the registry):
// the log goes to logcat instead of a crash report.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }

    public void recordException(Throwable throwable) {
        Log.w("Crashlytics", "Non-fatal exception", throwable);
    }
}
