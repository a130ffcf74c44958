/*
 * Holds help-screen rows grouped under a section title. Each row carries an untyped action that is
 * dispatched by its runtime type when the row is tapped. Navigation requests and links go through
 * the app's navigation. E-mails, intents and activity classes become startActivity calls, which
 * show a toast when no app can handle them.
 */
package com.calravel.pma.feature.helpandsupport.view

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.calravel.App
import com.calravel.R
import com.calravel.commons.func.Consumer
import com.calravel.component.ExternalLink
import com.calravel.model.entity.EmailData
import com.calravel.pma.core.navigation.NavigationDatasource
import com.calravel.pma.core.navigation.NavigationRequest
import com.calravel.pma.core.navigation.performNavigation

/**
 * A titled group of rows on the help-and-support screen.
 */
class HelpSection(val title: String) {

    val items = ArrayList<Item>()

    /**
     * Adds a row. Its [action] runs on a tap: a navigation request, an e-mail to compose, an
     * intent, an activity class, an external link or a Consumer<Activity>.
     */
    fun add(title: String, subtitle: String?, action: Any) {
        items.add(Item(title, subtitle, action))
    }

    class Item(val title: String, val subtitle: String?, private val action: Any) {

        @Suppress("UNCHECKED_CAST")
        fun performAction(activity: Activity) {
            // An action of a type not listed here throws IllegalStateException when the row is
            // tapped, not when it is added.
            when (action) {
                is NavigationRequest -> performNavigation(activity, action)
                is EmailData -> start(activity, action.toIntent())
                is Intent -> start(activity, action)
                is Class<*> -> start(activity, Intent(activity, action))
                is ExternalLink -> {
                    val url = action.uri.toString()
                    // openInApp picks an in-app view or the browser; a null request means the link
                    // isn't opened at all.
                    val request = if (action.openInApp) NavigationDatasource.inAppLinkNavigation(url)
                    else NavigationDatasource.createBrowserNavigation(url)
                    request?.let { performNavigation(activity, it) }
                }
                is Consumer<*> -> (action as Consumer<Activity>).accept(activity)
                else -> error("Unknown help action: $action")
            }
        }

        private fun start(activity: Activity, intent: Intent) {
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                App.toast(R.string.help_no_app_for_action)
            }
        }

        /**
         * ACTION_SENDTO with a bare mailto: URI limits the handlers to e-mail apps; the recipients
         * and the text travel as extras.
         */
        private fun EmailData.toIntent(): Intent =
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, to)
                .putExtra(Intent.EXTRA_CC, cc)
                .putExtra(Intent.EXTRA_BCC, bcc)
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, message)
    }
}
