/*
 * Runs the start-up Initialization against the replacement back-end, with an
 * AccountDeletionManager defined in the test whose status comes from the deletion field. Each run
 * subscribes a Recorder to the state subject before start(). It then polls until an expected last
 * state appears, idling the Robolectric main looper so that work posted there can go on. The tests
 * cover four cases: no stored login, which stops at registration; stored credentials, which
 * complete; no network, which shows a connection error and then a retry; and an account deletion
 * that is processing or done.
 */
package com.calravel.pra.initialization

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.calravel.commons.android.app.Ctx
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.StationService
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.pma.feature.main.interactor.AccountCheckDeletionStillProcessingUseCase
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook
import com.calravel.pra.initialization.Initialization.State
import com.calravel.rbm.RbmApi
import com.calravel.rbm.api.RbmWebApi
import com.calravel.stubs.rbm.RbmReplacementServer
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The start-up state machine that the splash screen follows (job 2), against the station back-end
 * replacement: account-deletion check, station group, registration.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InitializationTest {
    /**
     * A var because the no-network test closes this server and starts a new one on the same port.
     * stop() then closes whichever instance is current.
     */
    private var server = RbmReplacementServer()
    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var settings: SettingsProvider
    /**
     * status() reads this at call time, so a test can change it between two initialization() runs.
     */
    private var deletion = AccountDeletionManager.Status.NONE

    private val deletionManager = object : AccountDeletionManager {
        override suspend fun requestDeletion() {}
        override suspend fun status() = deletion
    }

    @Before
    fun start() {
        server.start()
        RbmApi.config.baseUrl = server.baseUrl
        Ctx.init(context)
        settings = SettingsProvider(context)
    }

    @After
    fun stop() = server.close()

    /** The states seen until the subject completes ("done") or the last one has waited 10 s. */
    private class Recorder : Observer<State> {
        val seen = ArrayList<String>()
        override fun onSubscribe(d: Disposable) {}
        // States are recorded by name, with "error" and "done" for the terminal events. Every
        // access to seen is synchronized because callbacks and the polling loop may run on
        // different threads.
        override fun onNext(t: State) { synchronized(seen) { seen += t.name } }
        override fun onError(e: Throwable) { synchronized(seen) { seen += "error" } }
        override fun onComplete() { synchronized(seen) { seen += "done" } }

        // Returns a copy of what was seen. On timeout it returns the list as it stands, so the
        // caller's assertEquals fails instead of the test hanging.
        fun awaitLast(last: String): List<String> {
            val end = System.currentTimeMillis() + 10_000
            while (synchronized(seen) { seen.lastOrNull() } != last && System.currentTimeMillis() < end) {
                // Runs tasks pending on the main looper. Under Robolectric they would not run
                // while the test thread sleeps, and the states they emit would never arrive.
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return synchronized(seen) { seen.toList() }
        }
    }

    private fun initialization(): Pair<Initialization, Recorder> {
        val stations = StationService(context, RbmWebApi.create(context) { null }, settings)
        val init = Initialization(stations, OnApplicationLaunchHook(AccountCheckDeletionStillProcessingUseCase(deletionManager)))
        val recorder = Recorder()
        // Subscribing before start() means no state emitted during start-up is missed.
        init.state.subscribe(recorder)
        init.start()
        return init to recorder
    }

    @Test
    fun registrationIsRequestedUntilTheUserHasAnAccountThenStartUpCompletes() {
        val (init, recorder) = initialization()
        assertEquals(listOf("STARTED", "REQUESTING_REGISTRATION"), recorder.awaitLast("REQUESTING_REGISTRATION"))
        // the splash screen completes the subject once registration returns OK
        init.state.onComplete()
        assertEquals("done", recorder.awaitLast("done").last())

        settings.userLogin = "listener@example.org"
        settings.userPassword = "secret"
        // With a login and password stored, the new run goes from STARTED straight to completion
        // without asking for registration.
        assertEquals(listOf("STARTED", "done"), initialization().second.awaitLast("done"))
    }

    @Test
    fun withoutNetworkTheUserRetriesAndTheConnectionIsReported() {
        settings.userLogin = "listener@example.org"
        settings.userPassword = "secret"
        // The port is kept so that the server restarted later listens at the base URL
        // RbmApi.config already holds.
        val port = server.baseUrl.substringAfterLast(':').toInt()
        server.close()
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network and the server closed, the run stops at CONNECTION_ERROR.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val (init, recorder) = initialization()
        assertEquals(listOf("STARTED", "CONNECTION_ERROR"), recorder.awaitLast("CONNECTION_ERROR"))

        server = RbmReplacementServer().start(port)
        // the dialog's Retry button
        init.state.onNext(State.RETRY)
        assertEquals(
            listOf("STARTED", "CONNECTION_ERROR", "RETRY", "STARTED", "CONNECTION_ESTABLISHED", "done"),
            recorder.awaitLast("done")
        )
    }

    @Test
    fun aRequestedAccountDeletionStopsTheStartUp() {
        deletion = AccountDeletionManager.Status.PROCESSING
        // Each deletion status ends start-up in its own state right after STARTED, before any
        // registration check.
        assertEquals(listOf("STARTED", "ACCOUNT_DELETION_IN_PROGRESS"), initialization().second.awaitLast("ACCOUNT_DELETION_IN_PROGRESS"))
        deletion = AccountDeletionManager.Status.DONE
        assertEquals(listOf("STARTED", "ACCOUNT_DELETION_DONE"), initialization().second.awaitLast("ACCOUNT_DELETION_DONE"))
    }
}
