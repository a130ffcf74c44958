/*
 * Account use cases for the station back end. Two of them forward deletion requests and status
 * checks to AccountDeletionManager. One reads the current credentials, and one signs out by
 * clearing them from the API and the saved settings.
 */
package com.calravel.pma.feature.main.interactor

import com.calravel.configuration.SettingsProvider
import com.calravel.model.Model
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.rbm.Credentials
import javax.inject.Inject

class AccountDeleteUseCase @Inject constructor(private val accountDeletionManager: AccountDeletionManager) {
    suspend operator fun invoke() = accountDeletionManager.requestDeletion()
}

class AccountCheckDeletionStillProcessingUseCase @Inject constructor(
    private val accountDeletionManager: AccountDeletionManager
) {
    suspend operator fun invoke(): AccountDeletionManager.Status = accountDeletionManager.status()
}

/**
 * The credentials of the signed-in station back-end account; null when nobody is signed in.
 */
class AccountGetCredentialsUseCase @Inject constructor(private val model: Model) {
    operator fun invoke(): Credentials? = model.rbmApi.getCredentials()
}

class AccountLogoutUseCase @Inject constructor(private val model: Model) {
    operator fun invoke() {
        model.rbmApi.setCredentials(null)
        // The settings come from the singleton here rather than from injection, so this writes to
        // the app-wide instance.
        SettingsProvider.getInstance().run {
            userLogin = ""
            userPassword = ""
        }
    }
}
