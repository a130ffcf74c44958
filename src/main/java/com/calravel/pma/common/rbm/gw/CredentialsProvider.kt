package com.calravel.pma.common.rbm.gw

/**
 * The user API's credentials provider, with the login and password read out for HTTP Basic.
 */
interface CredentialsProvider : com.calravel.pma.common.rbmclient.gw.CredentialsProvider {
    val login: String
        get() = credentials.username

    val password: String
        get() = credentials.password
}
