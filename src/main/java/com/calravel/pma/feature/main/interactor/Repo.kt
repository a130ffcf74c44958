package com.calravel.pma.feature.main.interactor

import com.calravel.configuration.SettingsProvider
import javax.inject.Inject

/**
 * When the app last asked the user for the notification permission (epoch ms, 0: never).
 */
class Repo @Inject constructor(private val settings: SettingsProvider) {
    var lastNotificationPermissionRequestMillis: Long
        get() = settings.notificationPermissionRequestTime.get()
        set(value) = settings.notificationPermissionRequestTime.set(value)
}
