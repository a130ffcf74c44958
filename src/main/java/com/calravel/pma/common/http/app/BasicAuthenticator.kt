package com.calravel.pma.common.http.app

import okhttp3.Authenticator
import okhttp3.Credentials
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class BasicAuthenticator(private val mUsername: String, private val mPassword: String) : Authenticator {

    /**
     * OkHttp calls this after a 401 challenge; the request is retried with these Basic credentials
     * replacing any earlier Authorization header, unless these same credentials were already sent.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        val credential = Credentials.basic(mUsername, mPassword)
        if (response.request.header("Authorization") == credential) return null
        return response.request.newBuilder()
            .header("Authorization", credential)
            .build()
    }
}
