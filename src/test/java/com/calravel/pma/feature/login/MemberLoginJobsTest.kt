package com.calravel.pma.feature.login

import android.app.ProgressDialog
import android.view.View
import android.widget.TextView
import com.calravel.R
import com.calravel.pma.feature.login.ui.LoginFragment
import com.calravel.start.AppStart
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Jobs 23 and 4: after a listener registers, the drawer's member login refuses a wrong password
 * and an unknown user and signs the right one in; once logged out, a listener who gives a taken
 * e-mail with a wrong password is offered a password reset.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MemberLoginJobsTest {
    private val start = AppStart()

    @After
    fun stop() = start.close()

    @Test
    fun memberLoginAndATakenEMailAreRefusedWithTheWrongPassword() {
        val main = start.openMainAsNewListener("lee.listener@example.org")
        start.openMenuItem(main, "Member Login")
        // the registered listener is the one logged in
        start.waitFor("the member login") { main.findViewById<View?>(R.id.logout_button)?.isShown == true }
        val login = main.supportFragmentManager.fragments.first { it is LoginFragment }.requireView()
        assertEquals("lee.listener@example.org", login.findViewById<TextView>(R.id.email_text_view).text.toString())
        login.findViewById<View>(R.id.logout_button).performClick()
        fun logIn(user: String, password: String): String? {
            ShadowToast.reset()
            login.findViewById<TextView>(R.id.login_name).text = user
            login.findViewById<TextView>(R.id.password).text = password
            login.findViewById<View>(R.id.login_button).performClick()
            start.waitFor("the login") { !login.findViewById<View>(R.id.progress_bar).isShown }
            return ShadowToast.getTextOfLatestToast()
        }

        assertEquals("Login failed", logIn("lee.listener@example.org", "wrong"))
        assertEquals("Login failed", logIn("nobody@example.org", "listen123"))
        logIn("lee.listener@example.org", "listen123")
        assertTrue(login.findViewById<View>(R.id.logout_button).isShown)

        // logged out, the app starts again with the registration form
        login.findViewById<View>(R.id.logout_button).performClick()
        val again = start.launch()
        start.sendRegistration(start.nextStarted(again), "lee.listener@example.org", "wrong")
        start.waitFor("the answer") { ShadowDialog.getLatestDialog().let { it !is ProgressDialog && it?.isShowing == true } }
        assertEquals("The e-mail lee.listener@example.org is already registered. Reset its password?",
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}
