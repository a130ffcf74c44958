package com.calravel.pma.feature.migration.app

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/**
 * Opens the app store's page of the app [applicationId]; without a store app nothing opens.
 */
fun openAppStore(context: Context, applicationId: String) {
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$applicationId"))
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Log.w("AppStore", "No app store for $applicationId", e)
    }
}
