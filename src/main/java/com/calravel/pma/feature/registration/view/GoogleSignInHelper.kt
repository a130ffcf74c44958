package com.calravel.pma.feature.registration.view

import android.app.Activity
import android.content.Intent
import android.view.View

/**
 * Google Sign-In button. Stand-in: the Google Sign-In SDK is not part of this build, so a click
 * reports that no account came back (the form stays available).
 */
class GoogleSignInHelper(
    @Suppress("UNUSED_PARAMETER") activity: Activity,
    button: View,
    private val requestCode: Int,
    private val callback: SignInHelperCallback,
    @Suppress("UNUSED_PARAMETER") requestEmail: Boolean
) {
    init {
        button.setOnClickListener { callback.onUserFound(null, null, null) }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == this.requestCode && resultCode != Activity.RESULT_OK) {
            callback.onUserFound(null, null, null)
        }
    }
}
