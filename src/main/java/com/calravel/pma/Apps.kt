/*
 * Helpers over the application context: pma casts it to App and throws ClassCastException for any
 * other type, and launchActivityPendingIntentSafe returns the launch PendingIntent, falling back
 * to one for InitialActivity.
 */
package com.calravel.pma

import android.app.PendingIntent
import android.content.Context
import android.os.Build

import com.calravel.App
import com.calravel.activity.InitialActivity
import com.calravel.messaging.GoogleServices
import com.calravel.pma.common.android.content.createLaunchActivityPendingIntent
import com.calravel.pma.common.android.content.launchActivityPendingIntent

val Context.pma get() = applicationContext as App

fun Context.launchActivityPendingIntentSafe(): PendingIntent {
    val intent = try {
        launchActivityPendingIntent
    } catch (e: Throwable) {
        val ex = RuntimeException(e)

        // Only a NullPointerException on API 30 is reported and recovered from; any other failure
        // is rethrown, wrapped in a RuntimeException.
        when {
            e is NullPointerException && Build.VERSION.SDK_INT == 30 -> {
                GoogleServices.reportCrash(ex)

                null
            }

            else -> throw ex
        }
    }

    return intent
        ?: createLaunchActivityPendingIntent(InitialActivity::class.java)
}
