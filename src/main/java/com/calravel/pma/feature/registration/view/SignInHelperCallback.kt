package com.calravel.pma.feature.registration.view

/**
 * Hears back from a third-party sign-in; a null e-mail means no account came back.
 */
interface SignInHelperCallback {
    fun onUserFound(email: String?, firstName: String?, lastName: String?)
}
