package com.calravel.pma.feature.registration.entity

/**
 * What the registration form offers besides the e-mail and password fields.
 */
data class FormConfig(
    val skippable: Boolean,
    val hasGoogleSignIn: Boolean
)
