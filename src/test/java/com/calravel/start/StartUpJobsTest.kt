/*
 * Drives the app's start through AppStart in three Robolectric tests: the process start with its
 * injected graph; the splash screen's back-end retry, registration and hand-over to the main
 * screen; and an unbranded start where a home station is picked first. Each test builds its own
 * AppStart before the lazily created App exists, so the replacement servers and the provider
 * start-up are in place when the App is made. Activities run one at a time: each step waits for
 * the intent the splash started, builds that activity from it, and passes its result back to the
 * splash with receiveResult.
 */
package com.calravel.start

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import com.calravel.App
import com.calravel.R
import com.calravel.model.impl.ModelImpl
import com.calravel.pma._refactoring.Dependencies
import com.calravel.pma.feature.main.ui.AddStationActivity
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.registration.view.RegistrationActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowResources
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 1 and 2: the process start builds the app's graph and runs the start-up; the splash screen
 * follows the start-up states (back-end not answering, registration) and hands over to the main
 * screen; an unbranded app lets the listener choose a home station first.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartUpJobsTest {
    /**
     * JUnit makes a new instance for each test, so every test gets fresh replacement servers and
     * its own lifecycle callback.
     */
    private val start = AppStart()

    /**
     * Closing clears the process-wide properties, Firebase apps and HTTP client, so the next
     * test's App starts afresh.
     */
    @After
    fun stop() = start.close()

    @Test
    fun processStartInjectsTheAppFromOneGraphAndLoadsTheStationGroup() {
        // The first access creates the App, which starts the manifest's providers and then runs
        // its onCreate.
        val app = start.app
        assertSame(app, App.ctx())
        assertTrue(app.model() is ModelImpl)
        // the entry points hand out the singletons the App was injected with
        assertSame(App.settings, Dependencies.get().settingsProvider())
        assertSame(app.stationService, Dependencies.get().stationService())
        // the start-up asked the station back-end for the brand station's group
        start.waitFor("the station group") { app.stationService.stationGroupFromMem.stations.isNotEmpty() }
        // Sorting keeps the check independent of the order in which the stations arrive.
        assertEquals(listOf(1, 2), app.stationService.stationGroupFromMem.stations.map { it.id }.sorted())
    }

    @Test
    fun splashRetriesAFailedBackEndRequestsRegistrationThenOpensTheMainScreenWithTheLaunchExtras() {
        // Stopped before the launch, so the splash's first back-end request fails and it shows the
        // retry notice.
        start.stopBackEnd()
        val push = Bundle().apply { putString("control", "play_live") }
        val splash = start.launch(push)
        start.waitFor("the retry notice") { ShadowToast.showedToast(splash.getString(R.string.connection_error_retry)) }
        // Restarted on the same port, so the base URL the app was given is still valid for the
        // retry.
        start.restartBackEnd()

        // retried by itself after a pause
        val registration = start.nextStarted(splash)
        assertTrue(ShadowToast.showedToast(splash.getString(R.string.initial_activity_connection_is_established)))
        assertEquals(RegistrationActivity::class.java.name, registration.component!!.className)
        // This is the baseline; the last check expects exactly one more start once the main screen
        // is opened.
        val starts = App.settings.startsCount
        // a form sent without a password says so
        val form = start.sendRegistration(registration, "sam.listener@example.org", "")
        // With an empty password, the form sets an error on the password field.
        assertEquals("Can't be empty", form.findViewById<TextView>(R.id.password).error)
        // signs in with a third-party account instead: the account's password is not the e-mail
        form.onUserFound("sam.listener@example.org", "Sam", "Listener")
        // waitFor runs the looper and the background work until the form finishes.
        start.waitFor("the registration to finish") { form.isFinishing }
        assertNotEquals("sam.listener@example.org", App.settings.userPassword)
        // The form's result code and intent reach the splash as its activity result, and the
        // splash then starts the main screen.
        shadowOf(splash).receiveResult(registration, shadowOf(form).resultCode, shadowOf(form).resultIntent)

        val main = start.nextStarted(splash)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // The launch extras reach the main screen wrapped in a bundle under EXTRA_STARTER_DATA.
        assertEquals("play_live", main.getBundleExtra(MainActivity.EXTRA_STARTER_DATA)!!.getString("control"))
        assertTrue(splash.isFinishing)
        assertEquals(starts + 1, App.settings.startsCount)
    }

    /** An unbranded build: its brand station id is 0. */
    @Implements(Resources::class)
    class UnbrandedResources : ShadowResources() {
        @RealObject
        private lateinit var resources: Resources

        /**
         * stationId reads as 0. Any other id resolves through the real resources with references
         * followed, and the integer is taken from the value's data.
         */
        @Implementation
        fun getInteger(id: Int): Int =
            if (id == R.integer.stationId) 0 else TypedValue().also { resources.getValue(id, it, true) }.data
    }

    /**
     * The shadow applies to this test only.
     */
    @Test
    @Config(shadows = [UnbrandedResources::class])
    fun anUnbrandedSplashLetsTheListenerSearchTheDirectoryForAHomeStationWhoseGroupTheMainScreenShows() {
        val splash = start.launch()
        start.tap(splash, "Select station")
        val request = start.nextStarted(splash)
        // It is built from the splash's request so that its result can be fed back below.
        val directory = Robolectric.buildActivity(AddStationActivity::class.java, request).setup().get()
        start.tap(directory, "Search")
        (start.find(directory.window.decorView) { it is SearchView && it.isShown } as SearchView).setQuery("classical", true)
        // If the row is not in sight, the tap scrolls the shown lists until it appears.
        start.tap(directory, "Valley Classical")
        start.waitFor("the station picked") { directory.isFinishing }
        shadowOf(splash).receiveResult(request, shadowOf(directory).resultCode, shadowOf(directory).resultIntent)

        start.register(splash, start.nextStarted(splash), "kim.listener@example.org", "listen123")
        val main = start.openMain(start.nextStarted(splash))
        // Station 3 is the picked one, and its group holds only itself.
        assertEquals(3, App.settings.stationId)
        assertEquals(listOf(3), start.app.stationService.stationGroupFromMem.stations.map { it.id })
        start.waitFor("its Live page") {
            // The main screen shows station 3's Live page in a WebView that loads the
            // replacement's concerts page.
            start.find(main.window.decorView) { it is WebView && it.isShown && it.url.orEmpty().endsWith("/pages/concerts.html") } != null
        }
    }
}
