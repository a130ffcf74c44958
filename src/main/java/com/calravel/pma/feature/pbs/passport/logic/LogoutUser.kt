package com.calravel.pma.feature.pbs.passport.logic

import android.util.Log
import com.calravel.pma.feature.pbs.auth.domain.OperationResult
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase

/**
 * Ends the PBS account session of a user whose membership no longer grants access.
 */
internal suspend fun logoutUser(pbsLogoutUseCase: PbsLogoutUseCase) {
    val result = pbsLogoutUseCase()
    if (result is OperationResult.Failure) {
        Log.i("CheckPassportEveryDay", "PBS account logout failed", result.error)
    }
}
