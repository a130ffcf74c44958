/*
 * Wires a button to Facebook Login and reports the account to a SignInHelperCallback. A click
 * starts a login asking for email and public_profile. The host must pass its onActivityResult
 * calls on to callbackManager, or no result arrives. On success, an async Graph "me" request
 * fetches the e-mail and names. An error reports all nulls, and a cancel reports nothing.
 */
package com.calravel.pma.feature.registration.view

import android.app.Activity
import android.content.Intent
import android.view.View
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

/**
 * Facebook Login button: signs in with the Facebook SDK and hands the account's e-mail and names
 * to the callback. A cancelled login reports nothing.
 */
class FacebookSignInHelper(
    button: View,
    private val callback: SignInHelperCallback
) {
    private val callbackManager = CallbackManager.Factory.create()

    init {
        // The callback is registered once per helper, so making one helper per screen keeps a
        // single listener.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                // Runs when the request completes. If the response is null, all three values
                // passed on are null.
                GraphRequest.newMeRequest(result.accessToken) { me, _ ->
                    callback.onUserFound(
                        me?.optString("email")?.takeIf { it.isNotEmpty() },
                        me?.optString("first_name"),
                        me?.optString("last_name")
                    )
                }.apply {
                    // Limits the Graph response to the three fields the callback needs.
                    parameters = parameters.apply { putString("fields", "email,first_name,last_name") }
                }.executeAsync()
            }

            override fun onCancel() {
            }

            override fun onError(error: FacebookException) {
                callback.onUserFound(null, null, null)
            }
        })
        button.setOnClickListener {
            // The button's context must be an Activity, otherwise the cast throws.
            LoginManager.getInstance().logInWithReadPermissions(it.context as Activity, listOf("email", "public_profile"))
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }
}
