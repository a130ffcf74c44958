/*
 * Drives the account screen through LiveData flags. A click raises a confirmation flag, and
 * confirming lowers it and runs the action. Deletion runs in a coroutine, and only a success
 * navigates to exit. Logout runs at once and then shows a success dialog, whose exit button
 * navigates.
 */
package com.calravel.pma.feature.main.presenter

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The account settings screen: the signed-in e-mail, log out (then exit and restart), and account
 * deletion after a confirmation (then exit).
 */
class AccountSettingsViewModel @Inject constructor(
    private val accountDeleteUseCase: AccountDeleteUseCase,
    accountGetCredentialsUseCase: AccountGetCredentialsUseCase,
    private val accountLogoutUseCase: AccountLogoutUseCase
) : ViewModel() {

    /**
     * Read once, when the view model is built; null gives an empty e-mail and hides the logout
     * button.
     */
    private val credentials = accountGetCredentialsUseCase()

    val email: LiveData<String> = MutableLiveData(credentials?.username.orEmpty())
    val showLogoutButton: LiveData<Boolean> = MutableLiveData(credentials != null)
    val showDeleteConfirmation: LiveData<Boolean> = MutableLiveData(false)
    val showLogoutConfirmation: LiveData<Boolean> = MutableLiveData(false)
    val showLogoutSuccessDialog: LiveData<Boolean> = MutableLiveData(false)
    /**
     * It has no initial value, so observers hear nothing until an exit is requested.
     */
    val navigateExitApp: LiveData<Unit> = MutableLiveData()

    fun onUserClickAccountDeleteButton() {
        showDeleteConfirmation.m.value = true
    }

    fun onUserConfirmAccountDeletion() {
        showDeleteConfirmation.m.value = false
        // viewModelScope cancels the request if the view model is cleared first, and sets values
        // on the main thread.
        viewModelScope.launch {
            try {
                accountDeleteUseCase()
                navigateExitApp.m.value = Unit
            } catch (e: Exception) {
                Log.w(TAG, "Account deletion request failed", e)
                // A failed request reopens the confirmation so the user can retry.
                showDeleteConfirmation.m.value = true
            }
        }
    }

    fun onUserClickAccountLogoutButton() {
        showLogoutConfirmation.m.value = true
    }

    fun onUserConfirmAccountLogout() {
        showLogoutConfirmation.m.value = false
        accountLogoutUseCase()
        showLogoutButton.m.value = false
        showLogoutSuccessDialog.m.value = true
    }

    fun onUserClickExit() {
        showLogoutSuccessDialog.m.value = false
        navigateExitApp.m.value = Unit
    }

    /**
     * The cast holds because every exposed property is created as MutableLiveData, while the
     * public type stays read-only.
     */
    @Suppress("UNCHECKED_CAST")
    private val <T> LiveData<T>.m: MutableLiveData<T>
        get() = this as MutableLiveData<T>

    companion object {
        private const val TAG = "AccountSettingsViewModel"
    }
}
