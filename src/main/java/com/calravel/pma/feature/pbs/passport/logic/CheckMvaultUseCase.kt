/*
 * Logs the profile into the passport manager on the IO dispatcher, then checks vault access and
 * logs off again unless the check succeeded with true.
 */
package com.calravel.pma.feature.pbs.passport.logic

import com.calravel.commons.func.trycatch.Try
import com.calravel.pma.feature.pbs.auth.domain.PbsUserProfileApi
import com.calravel.pma.feature.pbs.passport.PbsPassportManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckMvaultUseCase @Inject constructor(
    val pbsPassportManager: PbsPassportManager
) {

    suspend fun checkProfile(profile: PbsUserProfileApi.Profile): Try<Boolean> {
        return withContext(Dispatchers.IO) {
            // login runs outside Try.of, so an exception from it propagates out of checkProfile
            // instead of becoming a failed Try.
            pbsPassportManager.login(profile)
            val vaultResult = Try.of {
                pbsPassportManager.checkVaultAccess()
            }

            // A failure or a false result falls to the logoff branch. Both branches return the
            // same vaultResult, so the caller sees the check result either way.
            return@withContext if (!vaultResult.isFailure && (!vaultResult.isSuccess || true == vaultResult.get())) {
                return@withContext vaultResult
            } else {
                pbsPassportManager.logoff() // logoff only if no access
                return@withContext vaultResult
            }
        }
    }
}
