package com.calravel.pma.feature.messaging.interactor

import com.calravel.messaging.CloudMessaging
import javax.inject.Inject

/**
 * The user's choice of push-message topics.
 */
class TopicInteractor @Inject constructor(
    private val cloudMessaging: CloudMessaging,
    private val topicRepo: TopicRepo,
) {
    fun getTopics(): List<Topic> = topicRepo.getAllVisibleTopics()

    /**
     * Subscribes to or leaves the topic and keeps the choice.
     */
    fun setEnabled(topic: Topic, enabled: Boolean) {
        cloudMessaging.subscribe(topic.name, enabled)
    }
}
