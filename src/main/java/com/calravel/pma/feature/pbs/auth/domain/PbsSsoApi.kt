package com.calravel.pma.feature.pbs.auth.domain

/**
 * PBS account sign-in (OpenID Connect): authorization gives an access token, logout ends the
 * session.
 */
interface PbsSsoApi {
    suspend fun doAuthorization(): OperationResult<String, Exception>

    suspend fun doLogout(): OperationResult<Unit, Exception>
}
