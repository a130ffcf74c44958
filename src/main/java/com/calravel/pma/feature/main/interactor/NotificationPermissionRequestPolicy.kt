package com.calravel.pma.feature.main.interactor

import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * The app asks for the notification permission at most once every [REQUEST_INTERVAL_MILLIS].
 */
class NotificationPermissionRequestPolicy @Inject constructor(private val repo: Repo) {

    /**
     * True when a request may be made now; the request is then recorded.
     */
    fun evaluateRequest(): Boolean {
        val last = repo.lastNotificationPermissionRequestMillis
        val current = System.currentTimeMillis()
        if (last != 0L && current - last < REQUEST_INTERVAL_MILLIS) {
            return false
        }
        repo.lastNotificationPermissionRequestMillis = current
        return true
    }

    companion object {
        val REQUEST_INTERVAL_MILLIS = TimeUnit.DAYS.toMillis(7)
    }
}
