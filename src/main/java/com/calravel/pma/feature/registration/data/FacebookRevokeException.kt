/*
 * Sealed failures for revoking the app's Facebook access: a reply of success false, a Graph error
 * response, or any exception thrown while handling the reply.
 */
package com.calravel.pma.feature.registration.data

import com.facebook.FacebookRequestError

sealed class FacebookRevokeException private constructor(message: String, cause: Throwable? = null) : Exception(message, cause) {
    class JustUnsuccessful : FacebookRevokeException("Just unsuccessful request")

    data class RequestError(val error: FacebookRequestError) :
        FacebookRevokeException("Facebook graph request error: $error")

    data class ImplementationError(val throwable: Throwable) :
        FacebookRevokeException("Implementation error", throwable)
}
