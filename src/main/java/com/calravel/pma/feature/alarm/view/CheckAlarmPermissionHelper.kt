/*
 * Checks on Android 12 (API 31) and later whether the app may schedule exact alarms. If it may
 * not, it offers a dialog that opens the system page granting this. On older versions it returns
 * true without checking. Calling CheckAlarmPermissionHelper(context) returns true when allowed
 * now, and false when the prompt was shown instead. The top-level dialog builder is shared with
 * AlarmFragment, and packageNameUri is reused by the full-screen intent helper.
 */
package com.calravel.pma.feature.alarm.view

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.calravel.R

object CheckAlarmPermissionHelper {
    private const val TAG = "CheckAlarmPermission"
    operator fun invoke(context: Context): Boolean =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            true
        } else {
            checkPermission(context)
        }

    @RequiresApi(Build.VERSION_CODES.S)
    private fun checkPermission(context: Context): Boolean {
        // A missing AlarmManager is logged with Log.wtf and then thrown as IllegalStateException
        // by error, so the code below always has a non-null manager.
        val alarmManager = ContextCompat.getSystemService(context, AlarmManager::class.java)
            ?: Log.wtf(TAG, "System can't provide Alarm Manager service").let {
                error("System can't provide Alarm Manager service")
            }
        if (alarmManager.canScheduleExactAlarms()) return true
        // The with block brings the packageNameUri extension into scope for
        // openAlarmSystemSetting.
        with(CheckAlarmPermissionHelper) {
            context.promptToOpenSystemSetting(messageStringId = R.string.alarm_schedule_permission_rationale) { openAlarmSystemSetting(it) }
        }
        return false
    }

    private fun openAlarmSystemSetting(context: Context) {
        context.startActivity(Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, context.packageNameUri))
    }

    /**
     * Builds a URI such as package:com.example.app, which the settings intents use to open the
     * page for this app.
     */
    internal val Context.packageNameUri: Uri
        get() = Uri.parse("package:$packageName")
}

fun Context.promptToOpenSystemSetting(
    messageStringId: Int,
    positiveButton: String = getString(android.R.string.ok),
    block: (Context) -> Unit
) {
    AlertDialog.Builder(this)
        .setMessage(messageStringId)
        .setPositiveButton(positiveButton) { _, _ -> block(this) }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
