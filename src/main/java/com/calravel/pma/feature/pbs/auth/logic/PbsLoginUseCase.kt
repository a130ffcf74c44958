/*
 * Logs in by running SSO authorization, then loading the user profile with the value that
 * authorization returned. SSO failures pass through as Failure, and profile errors become Failure
 * after logout.
 */
package com.calravel.pma.feature.pbs.auth.logic

import com.calravel.pma.feature.pbs.auth.domain.OperationResult
import com.calravel.pma.feature.pbs.auth.domain.PbsSsoApi
import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

class PbsLoginUseCase @Inject constructor(
    private val ssoApi: PbsSsoApi,
    private val profileApi: PbsUserProfileApi,
) {
    suspend operator fun invoke(): OperationResult<PbsUserProfileApi.Profile, Exception> {
        return when (val ssoResult = ssoApi.doAuthorization()) {
            is OperationResult.Success -> {
                try {
                    profileApi.getUserProfile(ssoResult.value)
                } catch (ex: CancellationException) {
                    // Rethrown ahead of the general Exception catch so coroutine cancellation
                    // keeps propagating instead of becoming a Failure and triggering logout.
                    throw ex
                } catch (ex: Exception) {
                    // Drop the SSO session when the profile can't be loaded
                    ssoApi.doLogout()
                    OperationResult.Failure(ex)
                }
            }
            is OperationResult.Failure -> OperationResult.Failure(ssoResult.error)
        }
    }
}
