/*
 * Revokes the app's Facebook permissions and then logs out locally, exposed as a suspend function.
 * revokeLogin bridges the callback-based GraphRequest to a coroutine. revokeAppAccess sends a
 * DELETE to the permissions path, sorts the reply into success or one FacebookRevokeException, and
 * reports it through one of its two lambdas.
 */
package com.calravel.pma.feature.registration.data

import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

suspend fun revokeLogin() {
    suspendCoroutine<Unit> { continuation ->
        val currentAccessToken = AccessToken.getCurrentAccessToken()
        // With no current token there is nothing to revoke, so it returns at once without calling
        // logOut.
        if (currentAccessToken == null) {
            continuation.resume(Unit)
        } else {
            // The local logout happens only after Facebook confirms the revoke. On error, the
            // exception is thrown from revokeLogin and the session stays logged in.
            revokeAppAccess(currentAccessToken,
                onSuccess = {
                    LoginManager.getInstance().logOut()
                    continuation.resume(Unit)
                },
                onError = {
                    continuation.resumeWithException(it)
                })
        }
    }
}

private fun revokeAppAccess(accessToken: AccessToken, onSuccess: () -> Unit, onError: (FacebookRevokeException) -> Unit) {
    GraphRequest(
        accessToken,
        ME_PERMISSIONS,
        null,
        HttpMethod.DELETE,
        { response ->

        try {
            // A Graph error takes priority, and the body is not read in that case.
            val graphResponse = response.error
            if (graphResponse != null) {
                onError(FacebookRevokeException.RequestError(graphResponse))
            } else {
                // A missing body or a missing "success" field throws here and becomes an
                // ImplementationError below.
                val graphObject = response.jsonObject!!
                val success: Boolean = graphObject.getBoolean("success")
                if (success) {
                    onSuccess()
                } else {
                    onError(FacebookRevokeException.JustUnsuccessful())
                }
            }
        } catch (e: Throwable) {
            // Any Throwable raised inside the try block is wrapped, so callers only ever receive
            // FacebookRevokeException subtypes.
            onError(FacebookRevokeException.ImplementationError(e))
        }
    })
        .executeAsync()
}

private const val TAG = "FacebookUtils"
/**
 * Graph path for the current user's permissions; a DELETE on it removes the app's access.
 */
private const val ME_PERMISSIONS = "/me/permissions"
