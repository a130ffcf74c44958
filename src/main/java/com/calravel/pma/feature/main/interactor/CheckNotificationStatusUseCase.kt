/*
 * Works out whether notifications are available and reports the outcome to analytics. It stops
 * early when the messaging service is off or the capability is already granted, then asks the
 * request policy, and only after that calls the caller's resolve callback to request the
 * capability. Each exit reports an accepted or declined state.
 */
package com.calravel.pma.feature.main.interactor

import android.content.Context
import com.calravel.App
import com.calravel.messaging.isMessagingServiceEnabled
import com.calravel.pma.core.permissions.entity.Capability
import com.calravel.pma.core.permissions.gw.CapabilityChecker
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

internal class CheckNotificationStatusUseCase @Inject constructor(
    @ApplicationContext private val app: Context,
    private val capabilityChecker: CapabilityChecker,
    private val sendAnalyticPmaNotificationAcceptedDeclinedUseCase: SendAnalyticPmaNotificationAcceptedDeclinedUseCase,
    private val notificationPermissionRequestPolicy: NotificationPermissionRequestPolicy
) {

    suspend operator fun invoke(resolve: suspend (Capability) -> Boolean) {
        // With messaging disabled, only the accepted/declined use case is told false; the App
        // notificationStatus metric is not sent.
        if (!isMessagingServiceEnabled(app)) {
            sendAnalyticPmaNotificationAcceptedDeclinedUseCase(false)
            return
        }

        if (capabilityChecker.hasCapability(Capability.NOTIFICATIONS)) {
            sendAnalyticEvents(true)

            return
        }


        if (!notificationPermissionRequestPolicy.evaluateRequest()) {
            sendAnalyticEvents( false )
            return
        }

        val isResolved = resolve(Capability.NOTIFICATIONS)
        sendAnalyticEvents(isResolved)
    }

    /**
     * Reports to both the change-tracking use case and the App metrics; the cast needs
     * applicationContext to be an App.
     */
    private fun sendAnalyticEvents(isAccepted: Boolean) {
        sendAnalyticPmaNotificationAcceptedDeclinedUseCase(isAccepted)
        (app.applicationContext as App).metrics().analytics().notificationStatus(isAccepted)
    }
}
