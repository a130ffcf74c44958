package com.calravel.pma.feature.registration.entity

import android.util.Patterns
import com.calravel.configuration.SettingsProvider
import com.calravel.rbm.Credentials
import com.calravel.rbm.RbmApi
import java.util.Optional

class RegistrationModelImpl(
    rbmApi: RbmApi,
    private val settingsProvider: SettingsProvider
) : RegistrationModel {

    init {
        // A login stored by an earlier run signs the client in for the user calls.
        creds.ifPresent(rbmApi::setCredentials)
    }

    override val creds: Optional<Credentials>
        get() = settingsProvider.credentialsProvider.let {
            if (it.isValidCredentials) Optional.of(it.credentials) else Optional.empty()
        }

    override fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
