/*
 * Logs a user in with two API calls in sequence: the credentials are exchanged for an email, and
 * that email's membership level then decides whether it is saved.
 */
package com.calravel.pma.feature.authpaidmembershippro.logic

import com.calravel.pma.feature.authpaidmembershippro.gw.PaidMembershipProApi
import com.calravel.pma.feature.authpaidmembershippro.gw.PersistentStorage
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logs the user in.
 */
internal class AuthorizeUserUseCase @Inject constructor(
    private val persistentStorage: PersistentStorage,
    private val membershipProApi: PaidMembershipProApi,
) {
    suspend operator fun invoke(username: String, password: String): AuthorizationResult {
        return withContext(Dispatchers.IO) {
            // If either call throws, the exception leaves invoke before storage is touched.
            val email = membershipProApi.authenticate(username, password)
            val isAuthorized = membershipProApi.checkMembershipLevelForUser(email)
            if (isAuthorized) {
                // Only an authorized email is saved; an unauthorized result still carries the
                // email but leaves storage unchanged.
                persistentStorage.setEmail(email)
            }
            AuthorizationResult(
                email = email,
                isAuthorized = isAuthorized,
            )
        }
    }
}
