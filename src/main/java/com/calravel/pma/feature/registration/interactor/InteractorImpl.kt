/*
 * Runs the registration steps against the station back-end and keeps the login in settings.
 * checkLogin tests the stored login with a live getUser call and returns null when it is accepted.
 * Otherwise it clears the stored login and returns the form options from resources. Both register
 * overloads create a user, and the form one signs in instead when the login is taken. Each success
 * goes through store, which signs the shared RbmApi client in and saves the login. Every method
 * wraps its body in Try, so thrown errors become failures.
 */
package com.calravel.pma.feature.registration.interactor

import com.calravel.R
import com.calravel.commons.android.app.Ctx
import com.calravel.commons.func.trycatch.Try
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.common.rbm.entity.User
import com.calravel.pma.common.uid.AppUidProvider
import com.calravel.pma.feature.registration.entity.FormConfig
import com.calravel.pma.feature.registration.entity.FormData
import com.calravel.rbm.AuthenticationException
import com.calravel.rbm.Credentials
import com.calravel.rbm.RbmApi
import com.calravel.rbm.RbmRequestErrorException
import java.util.UUID
import javax.inject.Inject

class InteractorImpl @Inject constructor(
    private val settingsProvider: SettingsProvider,
    private val rbmApi: RbmApi,
    private val appUidProvider: AppUidProvider
) : Interactor {

    override fun checkLogin(): Try<FormConfig> = Try.of {
        val stored = settingsProvider.credentialsProvider
        // isAccepted leaves the client signed in on success, so the null result also means the
        // client is ready for user calls.
        if (stored.isValidCredentials && isAccepted(stored.credentials)) {
            null
        } else {
            // A stored login the back-end no longer accepts is dropped.
            settingsProvider.userLogin = ""
            settingsProvider.userPassword = ""
            // Whether the form can be skipped and whether it offers Google Sign-In are both read
            // from boolean resources.
            val res = Ctx.res()
            FormConfig(
                skippable = res.getBoolean(R.bool.registration__skippable),
                hasGoogleSignIn = res.getBoolean(R.bool.registration__google_sign_in)
            )
        }
    }

    override fun register(data: FormData): Try<Void> = Try.of {
        val user = User().apply {
            // The e-mail doubles as the login, so a null e-mail gives an empty login.
            login = data.email.orEmpty()
            password = data.password
            passwordConfirmation = data.password
            firstName = data.firstName.orEmpty()
            lastName = data.lastName
            email = data.email
        }
        val credentials = try {
            rbmApi.createUser(user)
        } catch (e: RbmRequestErrorException) {
            // Only the login-taken error is handled here; any other request error goes on to the
            // Try.
            if (LOGIN_TAKEN !in e) throw e
            // The account exists: the password given must sign in to it.
            Credentials(user.login, user.password.orEmpty()).also {
                // If the password is wrong for the existing account, the call fails with an
                // authentication error.
                if (!isAccepted(it)) throw AuthenticationException("Login has already been taken")
            }
        }
        store(credentials)
        // Try<Void> carries no value, so success returns null.
        null
    }

    override fun register(): Try<Void> = Try.of {
        val user = User().apply {
            // A device account: the session uid is the login, and the password is a random UUID
            // marked as not typed by a person.
            login = appUidProvider.getSessionUid()
            password = UUID.randomUUID().toString()
            passwordConfirmation = password
            humanPassword = false
        }
        store(rbmApi.createUser(user))
        null
    }

    /**
     * Signs the client in with the credentials; false when the back-end refuses them.
     */
    private fun isAccepted(credentials: Credentials): Boolean {
        // Credentials are set first because getUser checks whatever login the client holds. A
        // refusal clears them, so a rejected login does not stay on the client.
        rbmApi.setCredentials(credentials)
        return try {
            rbmApi.getUser()
            true
        } catch (e: AuthenticationException) {
            rbmApi.setCredentials(null)
            false
        }
    }

    private fun store(credentials: Credentials) {
        // The client and the settings get the same login, so a later checkLogin finds it stored.
        rbmApi.setCredentials(credentials)
        settingsProvider.userLogin = credentials.username
        settingsProvider.userPassword = credentials.password
    }

    companion object {
        private const val LOGIN_TAKEN = "Login has already been taken"
    }
}
