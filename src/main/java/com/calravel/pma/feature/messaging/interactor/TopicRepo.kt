package com.calravel.pma.feature.messaging.interactor

interface TopicRepo {
    /**
     * The topics shown to the user, by display name.
     */
    fun getAllVisibleTopics(): List<Topic>
}
