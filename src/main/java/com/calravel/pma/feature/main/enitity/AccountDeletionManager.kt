package com.calravel.pma.feature.main.enitity

/**
 * Deletion of the listener's station back-end account. A request goes to the deletion service's
 * storage and is processed there; until it is done the app doesn't start.
 */
interface AccountDeletionManager {

    enum class Status {
        NONE,
        PROCESSING,
        DONE
    }

    /**
     * Sends the request for the signed-in account and signs out.
     */
    suspend fun requestDeletion()

    suspend fun status(): Status
}
