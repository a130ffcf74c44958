package com.calravel.pma.feature.pbs.auth.logic

import com.calravel.pma.feature.pbs.auth.domain.OperationResult
import com.calravel.pma.feature.pbs.auth.domain.PbsSsoApi
import javax.inject.Inject

/**
 * Ends the PBS account session (the SSO logout page).
 */
class PbsLogoutUseCase @Inject constructor(
    private val ssoApi: PbsSsoApi,
) {
    suspend operator fun invoke(): OperationResult<Unit, Exception> = ssoApi.doLogout()
}
