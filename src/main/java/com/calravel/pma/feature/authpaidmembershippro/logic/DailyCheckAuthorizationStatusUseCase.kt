/*
 * Rechecks the stored user's membership level with the API and logs the user out when the check
 * fails.
 */
package com.calravel.pma.feature.authpaidmembershippro.logic

import com.calravel.pma.feature.authpaidmembershippro.gw.PaidMembershipProApi
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reverifies the user's authorization in the api, logging them out
 * if they've lapsed.
 */
internal class DailyCheckAuthorizationStatusUseCase @Inject constructor(
    private val getAuthorizedUserUseCase: GetAuthorizedUserUseCase,
    private val paidMembershipProApi: PaidMembershipProApi,
    private val logoutUseCase: LogoutUseCase,
) {
    /**
     * Returns null without calling the API when there is no authorized user; otherwise it returns
     * the new membership result.
     */
    suspend operator fun invoke(): Boolean? {
        val email = getAuthorizedUserUseCase() ?: return null
        return withContext(Dispatchers.IO) {
            val isAuthorized = paidMembershipProApi.checkMembershipLevelForUser(email)
            if (!isAuthorized) {
                // Logout runs on the IO dispatcher, and it finishes before false is returned.
                logoutUseCase()
            }
            isAuthorized
        }
    }
}
