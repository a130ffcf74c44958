package com.calravel.messaging

import android.content.Context
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Google Play services and Firebase as the app uses them outside messaging.
 */
object GoogleServices {
    private const val TAG = "GoogleServices"

    /**
     * True when Google Play services are installed and usable on this device.
     */
    @JvmStatic
    fun isApiAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

    /**
     * Reports a non-fatal error; it is logged as well.
     */
    @JvmStatic
    fun reportCrash(e: Throwable) {
        Log.e(TAG, "Reported error", e)
        // Crashlytics throws when Firebase was not set up for this app.
        runCatching { FirebaseCrashlytics.getInstance().recordException(e) }
    }
}
