/*
 * Sends an accepted or declined analytics event only when the notification state differs from the
 * value last stored in preferences, then stores it, so repeated calls with the same state send
 * nothing.
 */
package com.calravel.pma.feature.main.interactor

import android.content.Context
import com.calravel.commons.android.app.SimplePreferences
import com.calravel.pra.metrics.google.Analytics
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

internal class SendAnalyticPmaNotificationAcceptedDeclinedUseCase @Inject constructor(
    @ApplicationContext private val context: Context,
    private val analytics: Analytics
) {

    operator fun invoke(current: Boolean) {
        val prefs = Prefs()
        if (current != prefs.areNotificationsEnabled.get()) {
            if (current) {
                analytics.notificationAccepted()
            } else {
                analytics.notificationDeclined()
            }
            prefs.areNotificationsEnabled.set(current)
        }
    }

    private inner class Prefs : SimplePreferences(context, "metrics.google.analytics") {
        /**
         * With a null default, an unset preference compares unequal to both true and false, so the
         * first call sends an event.
         */
        val areNotificationsEnabled: SimplePreferences.Pref<Boolean> =
            pref("areNotificationsEnabled", Boolean::class.java, null)
    }
}
