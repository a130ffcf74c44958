package com.calravel.pma.core.permissions.data

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.calravel.pma.core.permissions.entity.Capability
import com.calravel.pma.core.permissions.entity.CapabilityStatus
import com.calravel.pma.core.permissions.gw.CapabilityChecker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

internal class AndroidCapabilityChecker @Inject constructor(
    @ApplicationContext private val context: Context,
) : CapabilityChecker {
    override fun check(capability: Capability): CapabilityStatus {
        return when (capability) {
            Capability.NOTIFICATIONS -> canPostNotifications()
            // This when is exhaustive, so a new Capability value needs its own branch here.
            Capability.RECORD_AUDIO -> toCapabilityStatus(
                checkResult = ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.RECORD_AUDIO,
                )
            )
        }
    }

    /**
     * From Android 13 notifications need a runtime permission, so a missing grant is still
     * requestable.
     */
    private fun canPostNotifications(): CapabilityStatus = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        toCapabilityStatus(
            checkResult = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.POST_NOTIFICATIONS,
            )
        )
    } else {
        // Pre-Android 13 - permission is "implicitly" granted, but user can disable notifications at any time
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            CapabilityStatus.AVAILABLE
        } else {
            // Below 13 there is no permission to request, so disabled notifications report
            // PERMISSION_DENIED, never PERMISSION_REQUIRED.
            CapabilityStatus.PERMISSION_DENIED
        }
    }

    /**
     * Every non-granted result maps to PERMISSION_REQUIRED. This never returns PERMISSION_DENIED.
     */
    private fun toCapabilityStatus(checkResult: Int): CapabilityStatus = if (checkResult == PERMISSION_GRANTED) {
        CapabilityStatus.AVAILABLE
    } else {
        CapabilityStatus.PERMISSION_REQUIRED
    }

    /**
     * Check if notifications are fully enabled including all channels and importance levels.
     * This goes beyond the basic API check to verify onscreen notification capability.
     *
     * @param context Context to check notification settings
     * @return true if notifications are fully enabled and can display onscreen
     */
    fun areNotificationsFullyEnabled(context: Context): Boolean {
        // Uses the passed context, not the injected one. If no channels exist, the master toggle
        // alone decides.
        val notificationManager = NotificationManagerCompat.from(context)

        // Check master notification toggle
        if (!notificationManager.areNotificationsEnabled()) {
            return false
        }

        // Check notification channels (Android 8.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channels = notificationManager.notificationChannels
            for (channel in channels) {
                // A single blocked channel makes the whole check false.
                if (!isChannelFullyEnabled(notificationManager, channel)) {
                    return false
                }
            }
        }

        return true
    }

    /**
     * Check if a notification channel allows onscreen notifications.
     *
     * @param manager Notification manager
     * @param channel Notification channel to check
     * @return true if channel allows onscreen notifications
     */
    private fun isChannelFullyEnabled(
        manager: NotificationManagerCompat,
        channel: NotificationChannel,
    ): Boolean {
        // Check importance level (must be above IMPORTANCE_NONE)
        if (channel.importance == NotificationManager.IMPORTANCE_NONE) {
            return false
        }

        // Check if channel group is blocked (Android 9.0+)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val group = manager.getNotificationChannelGroup(channel.group)
            // A channel without a group, or an unknown group, counts as not blocked.
            if (group?.isBlocked == true) {
                return false
            }
        }

        return true
    }
}
