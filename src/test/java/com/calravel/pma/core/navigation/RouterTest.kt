/*
 * Drives the app's navigation through one Robolectric activity. An AppNavigation built from a
 * handler map provides a router for issuing requests and a navigatorHolder that attaches or
 * removes a PmaMainNavigator. The test checks several behaviours. Requests made while no navigator
 * is attached wait and are carried out on attach. Fragment requests replace the fragment in the
 * nav_host_fragment container. Intent requests start activities. A deferred request's factory runs
 * at dispatch, and a registered handler's returned request is dispatched in turn.
 */
package com.calravel.pma.core.navigation

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calravel.R
import com.calravel.activity.AboutActivity
import com.calravel.activity.HelpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RouterTest {

    class First : Fragment()
    class Second : Fragment()
    class OpenHelp : NavigationRequest

    @Test
    fun eachKindOfRequestReachesItsTargetOnceANavigatorIsAttached() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setContentView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        val handled = mutableListOf<OpenHelp>()
        // The map is keyed by request class. This handler records each OpenHelp it gets and
        // answers with an intent request for HelpActivity, which the assertions expect to be
        // started as well.
        val navigation = AppNavigation(mapOf(OpenHelp::class.java to object : NavigationHandler<OpenHelp> {
            override fun handle(activity: FragmentActivity, request: OpenHelp): NavigationRequest {
                handled += request
                return NavigationRequests.intent(Intent(activity, HelpActivity::class.java))
            }
        }))
        val router = navigation.router
        fun shown(): Fragment? {
            // Fragment transactions are committed through the main looper, so it is idled before
            // the container is looked up; without this, a fragment just navigated to would not be
            // found yet.
            shadowOf(Looper.getMainLooper()).idle()
            return activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        }

        // Made before any screen attached its navigator: it waits.
        router.navigate(NavigationRequests.fragment(First::class.java, bundleOf("stationId" to 2)))
        assertNull(shown())
        navigation.navigatorHolder.setNavigator(PmaMainNavigator(activity))
        assertTrue(shown() is First)
        assertEquals(2, shown()!!.requireArguments().getInt("stationId"))

        router.navigate(Second::class.java)
        assertTrue(shown() is Second)

        router.navigate(NavigationRequests.intent(Intent(activity, AboutActivity::class.java)))
        assertEquals(AboutActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A deferred request is made when dispatched; a registered handler's follow-up is dispatched too.
        var asked = 0
        router.navigate(NavigationRequests.defer { asked++; OpenHelp() })
        assertEquals(1, asked)
        assertEquals(1, handled.size)
        assertEquals(HelpActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Without a navigator, requests wait again.
        navigation.navigatorHolder.removeNavigator()
        router.navigate(First::class.java)
        assertTrue(shown() is Second)
        navigation.navigatorHolder.setNavigator(PmaMainNavigator(activity))
        assertTrue(shown() is First)
    }
}
