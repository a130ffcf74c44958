/*
 * Drives the login screen through LiveData: uiState, a one-off info message, the shown user name
 * and a reload flag. Each action asks SelectAuthImplementationUseCase which back end applies, so
 * login, logout and the current-user lookup go to the same one. Login runs in viewModelScope. The
 * Paid Memberships Pro path returns whether the member has access. The back-end path sets the
 * credentials, checks them with getUser on the IO dispatcher, and saves them only on success. A
 * successful login or a logout sets relodApp so the screen can restart the app.
 */
package com.calravel.pma.feature.login.pres

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.configuration.SettingsProvider
import com.calravel.model.Model
import com.calravel.pma.feature.authpaidmembershippro.logic.AuthorizeUserUseCase
import com.calravel.pma.feature.authpaidmembershippro.logic.GetAuthorizedUserUseCase
import com.calravel.pma.feature.authpaidmembershippro.logic.LogoutUseCase
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase.AuthImplementation
import com.calravel.rbm.AuthenticationException
import com.calravel.rbm.Credentials
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The member login for authenticated content, through the station's Paid Memberships Pro site or
 * its back-end's listener account. A change of login reloads the app, so the content follows it.
 */
@HiltViewModel
internal class LoginViewModel @Inject constructor(
    private val model: Model,
    private val settingsProvider: SettingsProvider,
    private val selectAuthImplementationUseCase: SelectAuthImplementationUseCase,
    private val authorizeUserUseCase: AuthorizeUserUseCase,
    private val getAuthorizedUserUseCase: GetAuthorizedUserUseCase,
    private val logoutUseCase: LogoutUseCase,
) : ViewModel() {

    enum class InfoMessage { USERNAME_EMPTY, PASSWORD_EMPTY, AUTH_FAILED, NO_ACCESS }

    enum class UiState { LOADING, LOGGED_IN, LOGGED_OUT }

    val message = MutableLiveData<InfoMessage>()
    val uiState = MutableLiveData<UiState>()
    val currentUsername = MutableLiveData<String>()
    val relodApp = MutableLiveData(false)

    /**
     * Shows LOGGED_IN with the current name, or LOGGED_OUT when nobody is logged in.
     */
    fun init() {
        showUser(currentUser())
    }

    fun onClickLogin(username: String, password: String) {
        when {
            // Empty fields are reported without touching uiState or the network; the username is
            // checked first.
            username.isEmpty() -> message.value = InfoMessage.USERNAME_EMPTY
            password.isEmpty() -> message.value = InfoMessage.PASSWORD_EMPTY
            else -> {
                uiState.value = UiState.LOADING
                viewModelScope.launch {
                    // Any exception, including refused credentials, becomes AUTH_FAILED; a false
                    // result means the login worked but gives no access, which becomes NO_ACCESS.
                    val failure = try {
                        if (login(username, password)) null else InfoMessage.NO_ACCESS
                    } catch (e: Exception) {
                        InfoMessage.AUTH_FAILED
                    }
                    if (failure == null) {
                        showUser(currentUser())
                        relodApp.value = true
                    } else {
                        message.value = failure
                        // On failure only uiState changes, to LOGGED_OUT; currentUsername keeps
                        // its old value.
                        showUser(null)
                    }
                }
            }
        }
    }

    fun onClickLogout() {
        when (selectAuthImplementationUseCase()) {
            AuthImplementation.WP_PAID_MEMBERSHIP_PRO -> logoutUseCase()
            AuthImplementation.RBM -> {
                settingsProvider.userLogin = ""
                settingsProvider.userPassword = ""
                model.rbmApi.setCredentials(null)
            }
        }
        showUser(null)
        relodApp.value = true
    }

    /**
     * True when the login is accepted and gives access; throws when it is refused.
     */
    private suspend fun login(username: String, password: String): Boolean =
        when (selectAuthImplementationUseCase()) {
            AuthImplementation.WP_PAID_MEMBERSHIP_PRO -> authorizeUserUseCase(username, password).isAuthorized
            AuthImplementation.RBM -> withContext(Dispatchers.IO) {
                val credentials = Credentials(username, password)
                // Credentials are set before getUser so the request carries them, and are cleared
                // when the back end refuses them with AuthenticationException.
                model.rbmApi.setCredentials(credentials)
                try {
                    model.rbmApi.getUser()
                } catch (e: AuthenticationException) {
                    model.rbmApi.setCredentials(null)
                    throw e
                }
                // Saved only after getUser returns, so the settings keep only a pair the back end
                // accepted.
                settingsProvider.userLogin = username
                settingsProvider.userPassword = password
                true
            }
        }

    private fun currentUser(): String? = when (selectAuthImplementationUseCase()) {
        AuthImplementation.WP_PAID_MEMBERSHIP_PRO -> getAuthorizedUserUseCase()
        // The saved login counts only while the model reports the back-end user as authorized.
        AuthImplementation.RBM -> settingsProvider.userLogin.takeIf { model.isRbmUserAuthorized }
    }

    private fun showUser(user: String?) {
        // A null user leaves currentUsername as it was.
        if (user != null) currentUsername.value = user
        uiState.value = if (user != null) UiState.LOGGED_IN else UiState.LOGGED_OUT
    }
}
