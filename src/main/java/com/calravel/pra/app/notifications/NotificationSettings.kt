/*
 * Checks whether the app's notifications can actually appear, and lets the user reach the system
 * settings to change them. areNotificationsFullyEnabled needs the app-wide switch on and, from
 * Android O, every channel usable, with isChannelFullyEnabled testing each channel.
 * promptUserToChangeNotificationSettings shows a dialog whose positive button calls
 * openSystemNotificationSettings, which opens the notification page for the app's own package.
 */
@file:JvmName("NotificationSettings")

package com.calravel.pra.app.notifications

import android.annotation.TargetApi
import android.app.AlertDialog
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.provider.Settings

import androidx.annotation.CheckResult
import androidx.core.app.NotificationManagerCompat

import com.calravel.R
import com.calravel.pra.common.AppStrings

private const val TAG = "NotificationSettings"

@CheckResult
fun areNotificationsFullyEnabled(context: Context): Boolean {
    val notificationManager = NotificationManagerCompat.from(context)
    // The app-wide switch is checked first, so a disabled app returns false without looking at any
    // channel.
    var areNotificationsEnabled = notificationManager.areNotificationsEnabled()
    if (!areNotificationsEnabled) {
        return false
    }
    // Before O there are no channels, so the app-wide switch alone decides; from O an empty
    // channel list skips the loop and gives true.
    if (VERSION.SDK_INT >= VERSION_CODES.O) {
        for (channel in notificationManager.notificationChannels) {
            areNotificationsEnabled = isChannelFullyEnabled(notificationManager, channel!!)
            if (!areNotificationsEnabled) {
                return false
            }
        }
    }
    return true
}

@TargetApi(VERSION_CODES.O)
@CheckResult
private fun isChannelFullyEnabled(notificationManager: NotificationManagerCompat, channel: NotificationChannel): Boolean {
    // A channel counts as off when its importance is NONE or, from P, when the group it belongs to
    // is blocked.
    if (channel.importance == NotificationManager.IMPORTANCE_NONE) return false
    if (VERSION.SDK_INT >= VERSION_CODES.P) {
        val channelGroup = notificationManager.getNotificationChannelGroup(channel.group)
        if (channelGroup != null && channelGroup.isBlocked) return false
    }
    return true
}

fun promptUserToChangeNotificationSettings(context: Context) {
    val dialogBuilder = AlertDialog.Builder(context)
    dialogBuilder.setTitle(AppStrings.format(context.getString(R.string.messaging_service_notification)))
    dialogBuilder.setMessage(context.getString(R.string.messaging_service_settings_dlg_description))
    dialogBuilder.setPositiveButton(context.getString(R.string.messaging_service_settings_dlg_button)) { dialog: DialogInterface?, id: Int -> openSystemNotificationSettings(context) }
    // There is no negative button; back dismisses the dialog without opening anything.
    dialogBuilder.setCancelable(true)
    dialogBuilder.show()
}

fun openSystemNotificationSettings(context: Context) {
    openSystemNotificationSettings(context, context.packageName)
}

private fun openSystemNotificationSettings(context: Context, packageName: String) {
    // The settings page opens only from O up, and below O this does nothing. Above O the intent
    // also gets FLAG_ACTIVITY_NEW_TASK so it can start from a context that is not an Activity.
    if (VERSION.SDK_INT == VERSION_CODES.O) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        context.startActivity(intent)
    } else if (VERSION.SDK_INT > VERSION_CODES.O) {
        val intent = Intent()
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
