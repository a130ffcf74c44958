package com.calravel.pma.feature.authpaidmembershippro.gw

/**
 * Keeps the e-mail of the member who logged in.
 */
interface PersistentStorage {
    /**
     * Null when nobody is logged in.
     */
    fun getEmail(): String?

    fun setEmail(email: String?)
}
