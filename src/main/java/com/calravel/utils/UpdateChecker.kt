package com.calravel.utils

import android.app.Activity
import android.util.Log
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * Complements the flexible in-app update: when Google Play offers a newer version that may only be
 * installed as an immediate update, Play's full-screen update flow is started.
 */
object UpdateChecker {

    private const val TAG = "UpdateChecker"

    private var checked = false

    /**
     * Asks Play once per process; without Play (or when the query fails) nothing happens.
     */
    fun checkVersion(activity: Activity) {
        if (checked) return
        checked = true
        val manager = AppUpdateManagerFactory.create(activity)
        manager.appUpdateInfo
            .addOnSuccessListener { info ->
                val immediateOnly = info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
                    && !info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
                if (immediateOnly && !activity.isFinishing) {
                    manager.startUpdateFlow(info, activity, AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))
                }
            }
            .addOnFailureListener { e -> Log.d(TAG, "No update information", e) }
    }
}
