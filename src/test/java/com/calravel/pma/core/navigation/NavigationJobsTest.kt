/*
 * Runs the app under Robolectric through AppStart: it launches, registers and opens the main
 * screen. It then checks that a navigation URI, a call through the page's JavaScript bridge and a
 * control message each reach their screen. A URI that names no screen leaves the fragments as they
 * are. start is closed after the test.
 */
package com.calravel.pma.core.navigation

import android.os.Looper
import android.webkit.WebView
import com.calravel.fragments.BookmarksFragment
import com.calravel.pma.feature.main.view.WebActivity
import com.calravel.pma.feature.main.view.live.PmaNavigationJsInterface
import com.calravel.pma.feature.search.SearchFragment
import com.calravel.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 30: in the running app, a menu key's URI, a page's JS call and a control message reach their
 * screens; a URI that names nothing leaves the screen as it is.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NavigationJobsTest {
    private val start = AppStart()

    @After
    fun stop() = start.close()

    @Test
    fun uriJsCallAndControlMessageReachTheirTargets() {
        val splash = start.launch()
        // Registration runs in the activity that the splash screen starts next, and the main
        // screen is opened from the activity started after that.
        start.register(splash, start.nextStarted(splash), "kim.listener@example.org", "listen123")
        val main = start.openMain(start.nextStarted(splash))
        // The class names of the fragments now attached to main, compared before and after each
        // navigation.
        fun shown() = main.supportFragmentManager.fragments.map { it.javaClass.name }

        main.navigate(NavigationUri("pma://Search"))
        start.waitFor("the search screen") { SearchFragment::class.java.name in shown() }

        val before = shown()
        main.navigate(NavigationUri("pma://NoSuchScreen"))
        // Idling the main looper lets any posted navigation run before the fragments are compared
        // again.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, shown())

        // The bridge is installed on a new WebView of main, so its calls act on main.
        val bridge = PmaNavigationJsInterface.installIn(WebView(main))
        bridge.navigateTo("pma://Bookmarks")
        start.waitFor("the bookmarks screen") { BookmarksFragment::class.java.name in shown() }

        bridge.controlWithJson("""{"messageLink": "https://example.org/news", "title": "News"}""")
        shadowOf(Looper.getMainLooper()).idle()
        // A control message with a link starts WebActivity instead of changing a fragment.
        assertEquals(WebActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
