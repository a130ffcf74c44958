/*
 * Builds the app's navigation menu from resource arrays, turning each entry into a MenuItem with a
 * NavigationRequest. createMenuList walks a typed array: plain string entries go to
 * menuItemLegacy, which maps a key either to a fixed screen or to a web page described by
 * resources, and reference entries point to a nested array that toMenuItem reads as title, icon
 * and URI. The main and more lists are built once, in declaration order, while the object is
 * constructed, and login entries are removed from the main list when the model reports no
 * authenticated content. Companion helpers turn URLs into browser, dial, send or in-app web
 * requests.
 */
package com.calravel.pma.core.navigation

import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.calravel.App
import com.calravel.R
import com.calravel.fragments.BookmarksFragment
import com.calravel.model.Model
import com.calravel.news.NewsFragment
import com.calravel.pma.common.android.content.CharSequenceValue
import com.calravel.pma.common.android.content.OtherTypeValue
import com.calravel.pma.common.android.content.ReferenceValue
import com.calravel.pma.common.android.content.iterator
import com.calravel.pma.feature.alarm.view.AlarmFragment
import com.calravel.pma.feature.allegsw.membership.view.AllegswMembershipLoginActivity
import com.calravel.pma.feature.helpandsupport.view.HelpAndSupportFragment
import com.calravel.pma.feature.login.ui.LoginFragment
import com.calravel.pma.feature.main.ui.EditStationsFragment
import com.calravel.pma.feature.main.view.WebActivity
import com.calravel.pma.feature.main.view.WebFragment
import com.calravel.pma.feature.main.view.live.LiveFragment
import com.calravel.pma.feature.main.view.ondemand.OnDemandFragment
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment
import com.calravel.pma.feature.pbs.passport.LoginActivity
import com.calravel.pma.feature.search.SearchFragment
import com.calravel.pra.metrics.MetricsHelper

/**
 * The constructor is private, so instances come only from forAppMenu, and all menu lists are
 * computed eagerly inside it.
 */
class NavigationDatasource private constructor(private val context: Context) {

    /**
     * Looked up on every access rather than stored; the cast requires the application object to be
     * an App.
     */
    private val model: Model
        get() = (context.applicationContext as App).model()

    /**
     * Evaluated once at construction, so a later change in authenticated content is not reflected
     * until a new datasource is created.
     */
    val mainMenuItems: List<MenuItem> = filterLogin(
        createMenuList(R.array.menuMainItemKeys)
    )

    val moreMenuItems: List<MenuItem> = createMenuList(R.array.menuMoreItemKeys)

    /**
     * Must stay below the two lists it joins: property initializers run top to bottom, and placing
     * it earlier would read them before they are set.
     */
    val menuItems: List<MenuItem> = mainMenuItems + moreMenuItems

    /**
     * Entries that resolve to null, and entries of any other value type, are skipped, so the
     * result can be shorter than the array.
     */
    private fun createMenuList(arrayId: Int): List<MenuItem> {
        val array = context.resources.obtainTypedArray(arrayId)
        return buildList {
            for (item in array) {
                when (item) {
                    is CharSequenceValue -> menuItemLegacy(item.string)?.let { add(it) }
                    is ReferenceValue -> menuItemFromArray(item)?.let { add(it) }
                    is OtherTypeValue -> Log.w(TAG, "Incorrect menu item")
                }
            }
        }.also {
            // Recycled only after buildList has finished iterating, because the iterator reads
            // from the array.
            array.recycle()
        }
    }

    /**
     * Reads the referenced sub-array and recycles it as soon as the item is built.
     */
    private fun menuItemFromArray(item: ReferenceValue): MenuItem? {
        val array = context.resources.obtainTypedArray(item.value)
        return toMenuItem(array).also { array.recycle() }
    }

    /**
     * Expects index 0 to hold the title, index 1 a drawable and index 2 a navigation URI. Each
     * missing value is logged but never fails: the title becomes empty, the icon becomes 0, and
     * navigationRequest may be null. The key is always empty, so filterLogin never removes items
     * built here.
     */
    private fun toMenuItem(array: TypedArray): MenuItem {
        val title = array.getString(0)
            .also { if (it == null) Log.w(TAG, "No proper title for menu item provided") }
            .orEmpty()
        // The takeIf/run pair yields 0 either way when no drawable is set; its only effect is the
        // warning.
        val icon = array.getResourceId(1, 0)
            .takeIf { it != 0 }
            ?: run {
                Log.w(TAG, "No proper drawable resource for menu item provided")
                0
            }
        val uri = array.getString(2)
            .also { if (it == null) Log.w(TAG, "No navigation URI for menu item provided") }
        val navigationRequest = NavigationUri.from(uri)?.toNavigationRequest(context)
            .also { if (it == null) Log.w(TAG, "Can't create navigation request from provided URI: $uri") }

        return MenuItem(
            key = "",
            title = title,
            icon = icon,
            navigationRequest = navigationRequest
        )
    }

    /**
     * Hides both login-style entries, matched by key, when the model reports no authenticated
     * content; otherwise the list is returned unchanged.
     */
    private fun filterLogin(list: List<MenuItem>): List<MenuItem> =
        if (!model.hasAuthenticatedContent()) {
            list.filterNot { it.key == LoginFragment::class.java.name || it.key == ALLEGSW_MEMBERSHIP_LOGIN }
        } else list

    /**
     * Maps an old-style key to a MenuItem, or returns null for unknown names. A key is a screen
     * name with an optional id after the first "@".
     */
    private fun menuItemLegacy(menuKey: String): MenuItem? {

        val itemName: String
        val itemId: String
        // Web keys carry their id straight after the class name, so
        // "com.calravel.fragments.WebFragment3" gives id "3".
        if (menuKey.startsWith("com.calravel.fragments.WebFragment")) {
            itemName = "com.calravel.fragments.WebFragment"
            itemId = menuKey.replace("com.calravel.fragments.WebFragment", "")
        } else {
            // With limit 2 only the first "@" splits: "Live@5" gives name "Live" and id "5",
            // "Live" gives id "", and "A@b@c" gives id "b@c".
            val indexList = menuKey.split("@", limit = 2)
            itemName = indexList[0]
            itemId = if (indexList.size == 2) indexList[1] else ""
        }
        // For "Live@5" the prefix is "menuItem_Live_5_"; BundleConstructor is given it, and its
        // copyInt("stationId") result is used only by the Live and OnDemand branches.
        val prefix: String = "menuItem_" + itemName + "_" + itemId + "_"

        val bundleConstructor = BundleConstructor(context, prefix)
        val res = context.resources
        val pkgName = context.packageName
        bundleConstructor.copyResId("name", "string")
            .copyResId("icon", "drawable")

        var bundle: Bundle? = null
        var name: String? = null
        var iconId = 0
        val nameId: Int
        // Every recognised name returns from inside its branch, except the web page names, which
        // fall through to the resource lookup below. Any unrecognised name returns null.
        when (itemName) {

            PARTNER_APP -> return MenuItem(
                context, PARTNER_APP,
                R.string.menu_partner_app_title,
                R.drawable.menu_partner_app_icon,
                createPartnerAppNavigation(context)
            )

            "com.calravel.pra.search.SearchFragment", "Search" -> {
                name = SearchFragment::class.java.name
                nameId = R.string.menu_search_title
                iconId = R.drawable.menu_search_icon

                return MenuItem(
                    context, name, nameId, iconId,
                    NavigationRequests.fragment(SearchFragment::class.java)
                )
            }

            "com.calravel.fragments.LiveFragment", "Live" -> {
                bundle = bundleConstructor.copyInt("stationId").build()
                name = LiveFragment::class.java.name
                nameId = R.string.menu_live_title
                iconId = R.drawable.menu_live_icon

                // Live and OnDemand also pass the bundle and the full menuKey, so two stations'
                // entries keep distinct keys.
                return MenuItem(
                    context, name, nameId, iconId,
                    NavigationRequests.fragment(LiveFragment::class.java, bundle),
                    bundle, menuKey
                )
            }

            PBS_PASSPORT_LOGIN -> return MenuItem(
                context, PBS_PASSPORT_LOGIN,
                R.string.menu_pbs_login_title, R.drawable.menu_passport_icon,
                NavigationRequests.intent(Intent(context, LoginActivity::class.java))
            )

            DONATION_CLASS, "Donation" -> return MenuItem(
                context, DONATION_CLASS,
                R.string.menu_donation_title,R.drawable.menu_support_icon,
                createDonationNavigation()
            )

            // Uses the raw menuKey as the key rather than the constant, so any "@id" suffix is
            // kept.
            MESSAGE_RECORDING -> return MenuItem(
                context, menuKey,
                R.string.message_recording_menu_title, R.drawable.message_recording_menu_icon,
                NavigationRequests.fragment(MessageRecordingFragment::class.java)
            )

            "com.calravel.fragments.HelpAndSupportFragment", "Help" -> {
                name = HelpAndSupportFragment::class.java.name
                nameId = R.string.menu_help_and_support_title
                iconId = R.drawable.menu_help_icon

                return MenuItem(
                    context, name, nameId, iconId,
                    NavigationRequests.fragment(HelpAndSupportFragment::class.java)
                )
            }

            "EditStations", "com.calravel.fragments.EditStationsFragment" ->
                return MenuItem(
                    context, EditStationsFragment::class.java.name,
                    R.string.menu_edit_stations_title, R.drawable.menu_add_icon,
                    NavigationRequests.fragment(EditStationsFragment::class.java)
                )

            "Bookmarks", "com.calravel.fragments.BookmarksFragment" ->
                return MenuItem(context, BookmarksFragment::class.java.name,
                    R.string.menu_bookmarks_title, R.drawable.menu_bookmarks_icon,
                    NavigationRequests.fragment(BookmarksFragment::class.java)
                )

            ALLEGSW_MEMBERSHIP_LOGIN ->
                return MenuItem(context, ALLEGSW_MEMBERSHIP_LOGIN,
                    R.string.allegsw__navigation_menu_login_title, R.drawable.allegsw__navigation_menu_login_icon,
                    NavigationRequests.intent(Intent(context, AllegswMembershipLoginActivity::class.java))
                )

            "WebPage", "com.calravel.fragments.WebFragment" -> {
                // handled by the web page item below
            }

            "News", "com.calravel.news.NewsFragment" -> {
                bundle = null
                name = NewsFragment::class.java.name
                nameId = R.string.menu_news_title
                iconId = R.drawable.menu_news_icon

                return MenuItem(
                    context, name, nameId, iconId,
                    NavigationRequests.fragment(NewsFragment::class.java),
                    bundle, menuKey
                )
            }

            "Alarm", "com.calravel.pma.feature.alarm.view.AlarmFragment", "com.calravel.fragments.AlarmFragment" -> {
                name = AlarmFragment::class.java.name
                nameId = R.string.menu_alarm_clock_title
                iconId = R.drawable.menu_alarm_icon

                return MenuItem(
                    context, name, nameId, iconId,
                    NavigationRequests.fragment(AlarmFragment::class.java)
                )
            }

            "AuthorizedLogin", "com.calravel.fragments.LoginFragment" -> {
                name = LoginFragment::class.java.name
                nameId = R.string.menu_login_title
                iconId = R.drawable.menu_authorization_icon

                return MenuItem(
                    context, name, nameId, iconId,
                    NavigationRequests.fragment(LoginFragment::class.java)
                )
            }

            "OnDemand", "com.calravel.fragments.OnDemandFragment" -> {
                bundle = bundleConstructor.copyInt("stationId").build()
                name = OnDemandFragment::class.java.name
                nameId = R.string.menu_on_demand_title
                iconId = R.drawable.menu_on_demand_icon

                return MenuItem(
                    context, name, nameId, iconId,
                    NavigationRequests.fragment(OnDemandFragment::class.java, bundle),
                    bundle, menuKey
                )
            }

            else -> return null
        }

        // Web page resources are named from the id alone, not from the prefix: id "3" reads
        // menuItem3_name, menuItem3_icon, menuItem3_url and menuItem3_browser.
        val id = res.getIdentifier("menuItem$itemId" + "_name", "string", pkgName)
        val icon = res.getIdentifier("menuItem$itemId" + "_icon", "drawable", pkgName)
        // The url string resource must exist, because its identifier is passed straight to
        // getString.
        val urlOrUri = res.getString(res.getIdentifier("menuItem$itemId" + "_url", "string", pkgName))
        val useBrowser = res.getIdentifier("menuItem$itemId" + "_browser", "bool", pkgName)
        // A web page opens externally if its own bool resource exists and is true, or if the
        // primary station asks for it. primaryStation must be non-null here.
        val openInBrowser = (useBrowser != 0 && res.getBoolean(useBrowser)) || model.primaryStation!!.openClickInBrowser
        return createWebNavigation(urlOrUri, res.getString(id), openInBrowser)?.let { navigationRequest ->
            MenuItem(context, WebFragment::class.java.name, id, icon, navigationRequest)
        }
    }

    /**
     * Launches the partner app when a launch intent exists for the configured package; otherwise
     * it opens that package's store page through a market URI.
     */
    private fun createPartnerAppNavigation(context: Context): NavigationRequest {
        val packageName = context.resources.getString(R.string.partnerAppPackageName)
        val launchIntent = context.packageManager.getLaunchIntentForPackage(packageName)

        if (launchIntent != null) {
            return NavigationRequests.intent(launchIntent)
        } else {
            val uri = Uri.parse("market://details?id=$packageName")
            val marketIntent = Intent(Intent.ACTION_VIEW, uri)
            return NavigationRequests.intent(marketIntent)
        }
    }

    companion object {

        private const val TAG = "NavigationDatasource"

        private const val PARTNER_APP: String = "PartnerApp"
        private const val PBS_PASSPORT_LOGIN: String = "PbsPassportLogin"
        private const val DONATION_CLASS: String = "DonationClass"
        private const val MESSAGE_RECORDING: String = "MessageRecording"
        private const val ALLEGSW_MEMBERSHIP_LOGIN: String = "AllegswMembershipLogin"

        fun forAppMenu(context: Context): NavigationDatasource = NavigationDatasource(context)

        /**
         * Returns null for a null URL. When inBrowser is set, the URL goes to an external intent.
         * Otherwise WebFragment opens in-app with a bundle whose metrics screen name is derived
         * from the title.
         */
        @JvmStatic
        fun createWebNavigation(url: String?, title: String, inBrowser: Boolean): NavigationRequest? =
            when {
                url == null -> null
                inBrowser -> createBrowserNavigation(url)
                else -> WebFragment.bundleOfLaunchArgs(url, title).let { bundle ->
                    bundle.putString(MetricsHelper.EXTRA_OVERRIDE_SCREEN_NAME, MetricsHelper.navigationViewScreenName(title))
                    NavigationRequests.fragment(WebFragment::class.java, bundle)
                }
            }

        /**
         * Matches by key, so it recognises the OnDemand entries from menuItemLegacy but no item
         * built by toMenuItem, whose key is empty.
         */
        fun isItemOnDemand(it: MenuItem): Boolean =
            OnDemandFragment::class.java.name == it.key

        /**
         * The URL is resolved inside defer, so the donation link of the current or main station is
         * read when the item is used, not when the menu is built. App.ctx() must be non-null at
         * that point.
         */
        fun createDonationNavigation(): NavigationRequest {
            return NavigationRequests.defer {
                val url = NavUtils.getCurrentOrMainStationProp(
                    App.ctx()!!.model()
                ) { station -> station.donationUrl }
                createBrowserNavigation(url)
            }
        }

        /**
         * Returns null whenever NavUtils.fixHttpUrl gives null; otherwise the scheme picks the
         * intent action.
         */
        fun createBrowserNavigation(finalUrl: String?): NavigationRequest? =
            NavUtils.fixHttpUrl(finalUrl)?.let(Companion::intentView)

        fun inBrowserLinkNavigation(finalUrl: String?): NavigationRequest? =
            NavUtils.fixHttpUrl(finalUrl)?.let(Companion::intentView)

        private fun intentView(finalUrl: Uri): NavigationRequest =
            NavigationRequests.intent(buildIntentForUri(finalUrl))

        /**
         * The scheme is compared in lower case: "TEL:123" dials, "mailto:" and "sms:" send, and
         * any other or missing scheme falls back to ACTION_VIEW.
         */
        private fun buildIntentForUri(uri: Uri): Intent =
            when (uri.scheme?.lowercase()) {
                "tel" -> Intent(Intent.ACTION_DIAL, uri)
                "mailto", "sms" -> Intent(Intent.ACTION_SENDTO, uri)
                else -> Intent(Intent.ACTION_VIEW, uri)
            }

        fun Intent.toNavigationRequest(): NavigationRequest =
            NavigationRequests.intent(this)

        /**
         * Unlike the browser helpers, this one opens the URL inside the app's WebActivity, passing
         * an optional title.
         */
        fun inAppLinkNavigation(url: String?, title: String? = null): NavigationRequest? =
            NavUtils.fixHttpUrl(url)?.let { uri ->
                NavigationRequests.intent(WebActivity.Arguments(uri, title).launcher())
            }

    }

}
