package com.calravel.pma.feature.main

import android.content.Intent
import com.calravel.App
import com.calravel.R
import com.calravel.activity.InitialActivity
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.registration.view.RegistrationActivity
import com.calravel.start.AppStart
import java.io.File
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog

/**
 * Job 22 in the running app, in one process: after Exit a start runs the start-up again, so a
 * listener who left Live keeps the account, one who logged out is asked for it, and an account
 * deletion, whose request waits in the deletion service's cloud storage (the Firebase Storage
 * stand-in), is said to be processed.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountDeletionJobTest {
    private val start = AppStart()
    private lateinit var splash: InitialActivity

    @After
    fun stop() = start.close()

    private val screens = listOf(MainActivity::class.java, RegistrationActivity::class.java).map { it.name }

    /** Starts the app from the launcher and returns the screen that its splash opens, checking it is [expected]. */
    private fun startAgain(expected: Class<*>): Intent {
        splash = start.launch()
        val next = start.nextStarted("the main screen or the registration form") { it.component?.className in screens }
        assertEquals(expected.name, next.component!!.className)
        return next
    }

    private fun exit(main: MainActivity, button: String, confirm: String, then: String? = null) {
        start.openMenuItem(main, "Help & Support")
        start.tap(main, "Account settings")
        start.tap(main, button)
        start.tapInDialog(confirm)
        then?.let { start.tapInDialog(it) }
        start.waitFor("the app to close") { main.isFinishing }
    }

    @Test
    fun aStartAfterExitKeepsTheAccountAsksForItAfterLogOutAndSaysADeletionIsProcessed() {
        val email = "ana.listener@example.org"
        val live = start.openMainAsNewListener(email)
        start.back(live)
        start.back(live)
        start.waitFor("the app to close") { live.isFinishing }
        val main = start.openMain(startAgain(MainActivity::class.java))

        exit(main, "Log out", "Delete", "Exit")
        val request = startAgain(RegistrationActivity::class.java)
        start.register(splash, request, email, "listen123")
        val signedIn = start.openMain(start.nextStarted("the main screen") { it.component?.className == screens[0] })
        assertEquals(email, App.settings.userLogin)

        exit(signedIn, "Delete account", "Delete")
        val deletion = File(start.app.filesDir,
            "firebase-storage/calravel-account-deletion/account-deletion-requests/$email.json")
        assertEquals(email, JSONObject(deletion.readText()).getString("login"))
        start.launch()
        start.waitFor("the start-up's notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(listOf(start.app.getString(R.string.account_deletion_still_processing), "Exit"),
            start.screenText(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
