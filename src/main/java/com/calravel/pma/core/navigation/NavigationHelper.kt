/*
 * Wires header logo taps to navigation, defaulting to the live screen of the default station group
 * when no path is configured.
 */
package com.calravel.pma.core.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.calravel.R
import com.calravel.pma.StationService
import com.calravel.pma.feature.main.view.MainActivity

object NavigationHelper {

    fun View?.setupHeaderLogoNavigation(navPathFromConfig: String?) {
        this?.setOnClickListener { v ->
            v.context.run {
                navigate(NavigationUri(headerLogoNavigationPath(this, navPathFromConfig)))
            }
        }
    }

    /**
     * A null or blank config path falls back to /Live/ followed by the default station group id.
     */
    private fun headerLogoNavigationPath(context: Context, navPathFromConfig: String?) =
        navPathFromConfig?.takeIf(String::isNotBlank) ?: "/Live/${with(StationService) { context.defaultStationGroupId }}"

    /**
     * Restarts MainActivity with a controls JSON whose selectNavigation holds the path, passed in
     * a bundle under the starter-data extra; this activity finishes first.
     */
    fun Activity.performHeaderLogoCrossActivityNavigation() {
        val navPath = headerLogoNavigationPath(this, getString(R.string.header_logo_onclick_navigation))

        val controls = """
            {
                "selectNavigation":"$navPath"
            }
            """.trimIndent()

        val bundle = Bundle()
        bundle.putString("controls", controls)
        val intent = Intent(this, MainActivity::class.java).putExtra(MainActivity.EXTRA_STARTER_DATA, bundle)
        finish()
        startActivity(intent)
    }
}
