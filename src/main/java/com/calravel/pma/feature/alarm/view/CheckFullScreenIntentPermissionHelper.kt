/*
 * Checks on Android 14 (UPSIDE_DOWN_CAKE) and later whether the app may post full-screen intent
 * notifications, and returns true on older versions without checking. If NotificationManager
 * reports the access is missing, it shows an OK/Cancel dialog and returns false. The dialog's OK
 * button opens the system page that manages this app's full-screen intent access.
 */
package com.calravel.pma.feature.alarm.view

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.calravel.R

object CheckFullScreenIntentPermissionHelper {
    private const val TAG = "CheckFullScreenIntent"

    operator fun invoke(context: Context): Boolean =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            true
        } else {
            checkFullScreenIntentPermission(context)
        }

    @RequiresApi(Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
    private fun checkFullScreenIntentPermission(context: Context): Boolean {
        // This uses the same failure path as the alarm helper: it logs with Log.wtf, then throws
        // IllegalStateException.
        val notificationManager = ContextCompat.getSystemService(context, NotificationManager::class.java)
            ?: Log.wtf(TAG, "System can't provide Notification Manager service").let {
                error("System can't provide Notification Manager service")
            }
        if (notificationManager.canUseFullScreenIntent()) return true
        promptToOpenSystemSetting(context)
        return false
    }


    private fun promptToOpenSystemSetting(context: Context) {
        AlertDialog.Builder(context)
            .setMessage(R.string.alarm_permission_rationale)
            .setPositiveButton(android.R.string.ok) { _, _ -> openSetting(context) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun openSetting(context: Context) {
        // with(CheckAlarmPermissionHelper) brings that object's Context.packageNameUri extension
        // into scope, so the intent targets this app's package.
        context.startActivity(Intent(Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT, with(CheckAlarmPermissionHelper) { context.packageNameUri }))
    }
}
