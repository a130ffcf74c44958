package com.calravel.pma.feature.main

import com.calravel.App
import com.calravel.R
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
 * Job 22 in the running app: an account deletion leaves its request in the deletion service's
 * cloud storage (the Firebase Storage stand-in), and the next start says it is being processed.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AccountDeletionJobTest {
    private val start = AppStart()

    @After
    fun stop() = start.close()

    @Test
    fun aDeletionRequestIsStoredAndTheNextStartSaysItIsProcessed() {
        val main = start.openMainAsNewListener("ana.listener@example.org")
        start.openMenuItem(main, "Help & Support")
        start.tap(main, "Account settings")
        start.tap(main, "Delete account")
        start.tapInDialog("Delete")
        start.waitFor("the app to close") { main.isFinishing }
        val request = File(start.app.filesDir,
            "firebase-storage/calravel-account-deletion/account-deletion-requests/ana.listener@example.org.json")
        assertEquals("ana.listener@example.org", JSONObject(request.readText()).getString("login"))

        App.restart(start.app)
        start.launch()
        start.waitFor("the start-up's notice") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(listOf(start.app.getString(R.string.account_deletion_still_processing), "Exit"),
            start.screenText(ShadowDialog.getLatestDialog().window!!.decorView))
    }
}
