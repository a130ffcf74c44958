/*
 * Outcome of a member login: the e-mail and whether it grants access.
 */
package com.calravel.pma.feature.authpaidmembershippro.logic

data class AuthorizationResult(
    val email: String,
    val isAuthorized: Boolean,
)
