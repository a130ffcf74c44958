package com.calravel.pma.feature.authpaidmembershippro.gw

/**
 * API for authenticating and finding information about members of Paid Membership Pro.
 */
interface PaidMembershipProApi {
    /**
     * Returns the email of a valid user.
     */
    suspend fun authenticate(username: String, password: String): String

    /**
     * Expects the email returned by authenticate. True when that member's level allows access.
     */
    suspend fun checkMembershipLevelForUser(email: String): Boolean
}
