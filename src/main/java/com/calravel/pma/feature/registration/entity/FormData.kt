package com.calravel.pma.feature.registration.entity

/**
 * The registration form as submitted; a third-party sign-in fills it from that account.
 */
class FormData {
    var firstName: String? = null
    var lastName: String? = null
    var email: String? = null
    var password: String? = null
}
