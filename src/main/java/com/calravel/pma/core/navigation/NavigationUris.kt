package com.calravel.pma.core.navigation

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.os.bundleOf
import com.calravel.App
import com.calravel.fragments.BookmarksFragment
import com.calravel.news.NewsFragment
import com.calravel.pma.feature.alarm.view.AlarmFragment
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment
import com.calravel.pma.feature.login.ui.LoginFragment
import com.calravel.pma.feature.main.ui.EditStationsFragment
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment
import com.calravel.pma.feature.pbs.passport.LoginActivity
import com.calravel.pma.feature.search.SearchFragment

private const val TAG = "Navigation"

/** Goes to the screen or link of [uri]; a path that names nothing is only logged. */
fun Context.navigate(uri: NavigationUri) {
    val request = uri.toNavigationRequest(this)
    if (request != null) performNavigation(this, request) else Log.w(TAG, "No navigation for \"$uri\"")
}

fun NavigationUri.toNavigationRequest(context: Context): NavigationRequest? = toNavigationRequest(this, context)

/**
 * The request for [uri]: an app path's key (a menu key such as Live, OnDemand, News, Search,
 * Bookmarks, Alarm, Help, EditStations, AuthorizedLogin, PbsPassportLogin, AllegswMembershipLogin,
 * Donation, MessageRecording or WebPage) with its id (the station of Live and OnDemand, the
 * menuItem<id> resources of WebPage); an http(s) link opens in the app, any other link in the app
 * that takes it. Null for a key that names nothing.
 */
internal fun toNavigationRequest(
    uri: NavigationUri,
    context: Context,
    messageRecordingArguments: () -> MessageRecordingFragment.Arguments = { MessageRecordingFragment.Arguments() },
): NavigationRequest? {
    if (!uri.isAppPath) {
        return when (uri.uri.scheme?.lowercase()) {
            "http", "https" -> NavigationDatasource.inAppLinkNavigation(uri.value)
            else -> NavigationDatasource.createBrowserNavigation(uri.value)
        }
    }
    val id = uri.id
    return when (uri.key?.lowercase()) {
        "live" -> NavigationRequests.fragment(LiveFragment::class.java, stationArgs(id))
        "ondemand" -> NavigationRequests.fragment(OnDemandFragment::class.java, stationArgs(id))
        "news" -> NavigationRequests.fragment(NewsFragment::class.java)
        "search" -> NavigationRequests.fragment(SearchFragment::class.java)
        "bookmarks" -> NavigationRequests.fragment(BookmarksFragment::class.java)
        "alarm" -> NavigationRequests.fragment(AlarmFragment::class.java)
        "help" -> NavigationRequests.fragment(HelpAndSupportFragment::class.java)
        "editstations" -> NavigationRequests.fragment(EditStationsFragment::class.java)
        "authorizedlogin" -> NavigationRequests.fragment(LoginFragment::class.java)
        "pbspassportlogin" -> NavigationRequests.intent(Intent(context, LoginActivity::class.java))
        "allegswmembershiplogin" -> NavigationRequests.intent(Intent(context, AllegswMembershipLoginActivity::class.java))
        "donation", "donationclass" -> NavigationDatasource.createDonationNavigation()
        "messagerecording" -> NavigationRequests.fragment(MessageRecordingFragment::class.java, messageRecordingArguments().bundle)
        "webpage" -> webPageNavigation(context, id.orEmpty())
        else -> null
    }
}

private fun stationArgs(id: String?) = id?.toIntOrNull()?.let { bundleOf("stationId" to it) }

/** The menu's web page <id>: the menuItem<id>_name, _url and optional _browser resources. */
private fun webPageNavigation(context: Context, id: String): NavigationRequest? {
    val res = context.resources
    val pkg = context.packageName
    val url = res.getIdentifier("menuItem${id}_url", "string", pkg).takeIf { it != 0 }?.let(res::getString)
    val title = res.getIdentifier("menuItem${id}_name", "string", pkg).takeIf { it != 0 }?.let(res::getString)
    val browser = res.getIdentifier("menuItem${id}_browser", "bool", pkg)
    return NavigationDatasource.createWebNavigation(url, title.orEmpty(), browser != 0 && res.getBoolean(browser))
}

/**
 * Plays the live stream of the station on screen, or of the primary station.
 */
internal fun playLiveControl(context: Context) {
    val model = (context.applicationContext as App).model()
    val station = model.liveSelectedStation ?: model.primaryStation ?: return
    val player = App.audioService
    player.setLiveDataAndSwitch(station)
    player.playLive()
}
