package com.calravel.pma.core.permissions.entity

import android.Manifest
import android.os.Build

enum class Capability {
    NOTIFICATIONS,
    RECORD_AUDIO;

    /**
     * The runtime permissions to request for this capability on this device. Notifications need
     * none before Android 13.
     */
    fun toRuntimePermissions(): List<String> = when (this) {
        NOTIFICATIONS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            listOf(Manifest.permission.POST_NOTIFICATIONS)
        } else {
            emptyList()
        }
        RECORD_AUDIO -> listOf(Manifest.permission.RECORD_AUDIO)
    }
}
