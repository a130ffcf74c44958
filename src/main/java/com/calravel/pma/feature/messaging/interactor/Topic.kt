package com.calravel.pma.feature.messaging.interactor

/**
 * A push-message topic the user can turn on or off.
 */
interface Topic {
    val name: String
    val displayName: String
    val description: String
    val isEnabled: Boolean
}
