package com.calravel.pma.feature.messaging.data.db

/**
 * A topic as the station publishes it, without the user's choices.
 */
data class TopicBaseData(
    val name: String,
    val displayName: String,
    val description: String,
)
