package com.calravel.pma.feature.main.interactor

import com.calravel.configuration.SettingsProvider
import com.calravel.messaging.CloudMessaging
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * Emits when a topic sync added or removed push topics the user can see, so the user can review
 * them; not on the first start, when every topic is new.
 */
class InformUserAboutTopicChangesUseCase @Inject constructor(
    private val cloudMessaging: CloudMessaging,
    private val settings: SettingsProvider
) {
    operator fun invoke(): Observable<Unit> = cloudMessaging.updates
        .filter { !settings.isFirstStart && it.hasAddedOrRemovedTopic() && it.visibleTopicCount > 0 }
        .map { }
}
