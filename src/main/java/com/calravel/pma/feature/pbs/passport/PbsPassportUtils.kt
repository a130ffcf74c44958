/*
 * Opens the Passport explainer URL from string resources with a VIEW intent, adding the new-task
 * flag for non-activity contexts.
 */
package com.calravel.pma.feature.pbs.passport

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.calravel.R

object PbsPassportUtils {
    private const val TAG = "PbsPassportUtils"

    /**
     * Opens the page that explains PBS Passport in the browser.
     */
    @JvmStatic
    fun startLearnMore(context: Context) {
        val uri = Uri.parse(context.getString(R.string.pbs__passport_learn_more_url))
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // If no app handles the URL, the tap is only logged and the user sees nothing.
            Log.w(TAG, "No browser for $uri", e)
        }
    }
}
