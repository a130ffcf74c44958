package com.calravel.pma.feature.main.interactor

import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

/**
 * Run by the start-up sequence: a requested account deletion that is pending or done keeps the
 * app from starting.
 */
class OnApplicationLaunchHook @Inject constructor(
    private val accountCheckDeletionStillProcessingUseCase: AccountCheckDeletionStillProcessingUseCase
) {
    /**
     * Blocks; call it off the main thread.
     */
    operator fun invoke(): AccountDeletionManager.Status = runBlocking { accountCheckDeletionStillProcessingUseCase() }
}
