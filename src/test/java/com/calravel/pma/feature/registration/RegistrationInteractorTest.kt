/*
 * Exercises the registration interactor against a local replacement of the station back-end. Each
 * test starts the server, points RbmApi's shared base URL at it and builds one SettingsProvider,
 * so every interactor() and RegistrationModelImpl made in that test reads and writes the same
 * stored login. The first test goes through showing the form, signing up, reusing the stored login
 * and dropping a refused one. The second covers skipping the form and e-mail validation.
 */
package com.calravel.pma.feature.registration

import com.calravel.commons.android.app.Ctx
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.common.uid.AppUidProviderImpl
import com.calravel.pma.feature.registration.entity.FormData
import com.calravel.pma.feature.registration.entity.RegistrationModelImpl
import com.calravel.pma.feature.registration.interactor.InteractorImpl
import com.calravel.rbm.RbmApi
import com.calravel.rbm.impl.RbmApiImpl
import com.calravel.stubs.rbm.RbmReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Registration's create-or-sign-in rules against the station back-end replacement.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RegistrationInteractorTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, started in
     * start() and closed in stop().
     */
    private val server = RbmReplacementServer()
    private lateinit var settings: SettingsProvider

    @Before
    fun start() {
        server.start()
        // RbmApi.config is reached statically, so every RbmApiImpl built later in the test,
        // including those inside interactor(), uses this base URL.
        RbmApi.config.baseUrl = server.baseUrl
        Ctx.init(RuntimeEnvironment.getApplication())
        settings = SettingsProvider(RuntimeEnvironment.getApplication())
    }

    @After
    fun stop() = server.close()

    /**
     * A new interactor on each call, but always over the same settings, so whatever register()
     * stores is what the next checkLogin() sees.
     */
    private fun interactor() = InteractorImpl(settings, RbmApiImpl(), AppUidProviderImpl(RuntimeEnvironment.getApplication()))

    private fun form(email: String, password: String) = FormData().apply {
        firstName = "Ana"
        this.email = email
        this.password = password
    }

    @Test
    fun formIsCreatedOrSignedInAndTheLoginKept() {
        // Nothing stored: the form is shown, skippable, without Google Sign-In in this build.
        val config = interactor().checkLogin().get()
        assertTrue(config.skippable)
        assertFalse(config.hasGoogleSignIn)
        // Before any registration, no credentials are stored.
        assertFalse(RegistrationModelImpl(RbmApiImpl(), settings).creds.isPresent)

        assertTrue(interactor().register(form("ana@calravel.example", "secret1")).isSuccess)
        assertEquals("ana@calravel.example", RegistrationModelImpl(RbmApiImpl(), settings).creds.get().username)
        // The stored login is accepted on the next start: no form.
        assertNull(interactor().checkLogin().get())

        // A taken login signs in with its password (refused with another one: MemberLoginJobsTest).
        assertTrue(interactor().register(form("ana@calravel.example", "secret1")).isSuccess)

        // A stored login the back-end refuses is dropped and the form comes back.
        settings.userPassword = "changed"
        // Changing only the stored password makes the back-end refuse the login, so checkLogin
        // returns a config again (the form) and the test expects the stored login to be cleared to
        // an empty string.
        assertNotNull(interactor().checkLogin().get())
        assertEquals("", settings.userLogin)
    }

    @Test
    fun skipSignsUpAnAccountOfThisDevice() {
        // register() with no form is the skip path: the test expects it to store credentials that
        // getUser then accepts, and whose username is the account's login.
        assertTrue(interactor().register().isSuccess)
        val creds = RegistrationModelImpl(RbmApiImpl(), settings).creds.get()
        val api = RbmApiImpl().apply { setCredentials(creds) }
        assertEquals(creds.username, api.getUser().login)

        val model = RegistrationModelImpl(RbmApiImpl(), settings)
        assertTrue(model.isValidEmail("ana@calravel.example"))
        assertFalse(model.isValidEmail("ana@"))
    }
}
