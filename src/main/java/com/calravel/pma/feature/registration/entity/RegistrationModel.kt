package com.calravel.pma.feature.registration.entity

import com.calravel.rbm.Credentials
import java.util.Optional

/**
 * The listener's station back-end account as the app keeps it.
 */
interface RegistrationModel {
    /**
     * The stored login; empty until registration or sign-in succeeds.
     */
    val creds: Optional<Credentials>

    fun isValidEmail(email: String): Boolean
}
