/*
 * Runs the registration screen's logic and publishes each outcome as LiveData for the screen to
 * observe. initialize() starts a login check: a returned FormConfig reveals the form, and a null
 * config signals success straight away. Form submission, skip and third-party sign-in all send
 * registration requests through an async wrapper around the injected Interactor. Every request
 * sets showProgress to true before it goes out, and both callbacks clear it whether the request
 * fails or returns. The Unit-typed LiveData serve as events, fired through the invoke operator
 * near the end.
 */
package com.calravel.pma.feature.registration.presenter

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calravel.App
import com.calravel.commons.android.app.AsyncTaskWrapper
import com.calravel.commons.android.app.RequestException
import com.calravel.commons.android.app.RequestListener
import com.calravel.commons.func.trycatch.Try
import com.calravel.exception.LoginException
import com.calravel.pma.feature.registration.entity.FormConfig
import com.calravel.pma.feature.registration.entity.FormData
import com.calravel.pma.feature.registration.entity.RegistrationModel
import com.calravel.pma.feature.registration.interactor.Interactor
import com.calravel.rbm.AuthenticationException
import com.calravel.rbm.RbmRequestErrorException
import java.util.UUID
import javax.inject.Inject

class RegistrationViewModel @Inject constructor(interactor: Interactor) : ViewModel() {
    /**
     * Calls are made as request(listener).method(), and each result comes back to the listener
     * passed in.
     */
    private val interactorAsync = AsyncTaskWrapper(Interactor::class.java, interactor)
    /**
     * Read from the app-wide model at construction; the !! throws if App.ctx() is null at that
     * moment.
     */
    private val registration: RegistrationModel = App.ctx()!!.model().registration
    /**
     * Both callbacks are created once and reused for every request of their kind.
     */
    private val registrationCallback = RegistrationCallback()
    private val checkLoginCallback = CheckCallback()

    val displayForm = MutableLiveData<FormConfig>()
    val showEmailError = MutableLiveData<String>()
    val showPasswordError = MutableLiveData<String>()
    val showResetPasswordPrompt = MutableLiveData<Unit>()
    val gotoResetPasswordScreen = MutableLiveData<Unit>()
    val goSuccess = MutableLiveData<Unit>()
    val showErrorServiceUnavailable = MutableLiveData<Unit>()
    val showProgress = MutableLiveData<Boolean>()

    fun initialize() {
        showProgress.value = true
        interactorAsync.request(checkLoginCallback).checkLogin()
    }

    /**
     * Email and password are checked separately, so both errors can show at once; the request goes
     * out only if neither check fails. For example, an empty email with password "abc" sets "Can't
     * be empty" and "Password is too short" (3 < 4), and nothing is sent.
     */
    fun onSubmitForm(firstName: String, lastName: String, email: String, password: String) {
        var hasError = false
        val emailLength = email.length

        if (emailLength == 0) {
            showEmailError.value = "Can't be empty"
            hasError = true
        }
        else if (!registration.isValidEmail(email)) {
            showEmailError.value = "Invalid email"
            hasError = true
        }
        val passwordLength = password.length
        if (passwordLength == 0) {
            showPasswordError.value = "Can't be empty"
            hasError = true
        }
        else if (passwordLength < 4) {
            showPasswordError.value = "Password is too short"
            hasError = true
        }

        if (!hasError) {
            val data = FormData().apply {
                this.firstName = firstName
                this.lastName = lastName
                this.email = email
                this.password = password
            }
            showProgress.value = true
            interactorAsync.request(registrationCallback).register(data)
        }
    }

    /**
     * Registers with no form data.
     */
    fun onSkip() {
        showProgress.value = true
        interactorAsync.request(registrationCallback).register()
    }

    fun onResetPassword() {
        gotoResetPasswordScreen()
    }

    fun onThirdPartySubmit(data: FormData) {
        showProgress.value = true
        // The third-party sign-in stands for the password, so the account gets one that nobody knows.
        data.password = UUID.randomUUID().toString()
        interactorAsync.request(registrationCallback).register(data)
    }

    private inner class CheckCallback : RequestListener<Try<FormConfig>> {
        override fun onRequestFailure(requestException: RequestException) {
            showErrorServiceUnavailable()
            showProgress.value = false
        }

        /**
         * A successful check with a null config means no form is needed, so the flow ends in
         * success.
         */
        override fun onRequestSuccess(result: Try<FormConfig>) {
            if (result.isSuccess()) {
                val formConfig = result.get()
                if (formConfig != null) {
                    displayForm.value = formConfig
                } else {
                    goSuccess()
                }
            } else {
                val exception = result.exception
                // An error whose text contains "Login has already been taken" offers a password
                // reset; any other error reports the service as unavailable.
                when {
                    exception is RbmRequestErrorException &&
                        exception.contains("Login has already been taken") -> {
                        showResetPasswordPrompt()
                    }
                    else -> {
                        showErrorServiceUnavailable()
                    }
                }
            }
            // Runs for every returned result, success or not, so the progress indicator never
            // stays up.
            hideProgress()
        }
    }

    private inner class RegistrationCallback : RequestListener<Try<Void>> {
        override fun onRequestFailure(requestException: RequestException) {
            showErrorServiceUnavailable.value = Unit
            showProgress.value = false
        }

        override fun onRequestSuccess(result: Try<Void>) {
            // A failed Try still arrives here; onRequestFailure only covers the request itself
            // failing. Login errors, authentication errors and "already taken" errors all lead to
            // the reset-password prompt.
            if (result.isFailure) {
                val exception = result.exception
                when {
                    exception is LoginException -> {
                        showResetPasswordPrompt()
                    }
                    exception is AuthenticationException -> {
                        showResetPasswordPrompt()
                    }
                    exception is RbmRequestErrorException &&
                        exception.contains("Login has already been taken") -> {
                        showResetPasswordPrompt()
                    }
                    else -> {
                        showErrorServiceUnavailable()
                    }
                }
            } else {
                goSuccess()
            }

            hideProgress()
        }
    }

    internal fun hideProgress() {
        showProgress.value = false
    }

    internal fun showProgress() {
        showProgress.value = true
    }

    // Emits a one-shot event on a Unit live data
    internal operator fun MutableLiveData<Unit>.invoke() {
        // LiveData notifies observers on every assignment, even of the same Unit, so each call
        // fires the event again.
        value = Unit
    }

    companion object {
        private const val TAG = "Registration/ViewModel"
    }
}
