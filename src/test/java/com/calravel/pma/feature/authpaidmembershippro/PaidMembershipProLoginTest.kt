/*
 * Wires the membership login chain by hand. The config from resources selects the auth
 * implementation, PaidMembershipProApiImpl talks to a local PaidMembershipProReplacementServer,
 * and the use cases share one SharedPreferencesPersistentStorage in which an authorized e-mail is
 * kept, read and cleared. The test follows that stored state through refused and granted logins,
 * the daily recheck and a wrong reader-account password. It ends with the implementation chosen
 * once the endpoint property is gone.
 */
package com.calravel.pma.feature.authpaidmembershippro

import com.calravel.pma.common.http.app.HttpClientOkHttp
import com.calravel.pma.feature.authpaidmembershippro.data.ConfigProviderFromResources
import com.calravel.pma.feature.authpaidmembershippro.data.PaidMembershipProApiImpl
import com.calravel.pma.feature.authpaidmembershippro.data.SharedPreferencesPersistentStorage
import com.calravel.pma.feature.authpaidmembershippro.logic.AuthorizeUserUseCase
import com.calravel.pma.feature.authpaidmembershippro.logic.DailyCheckAuthorizationStatusUseCase
import com.calravel.pma.feature.authpaidmembershippro.logic.GetAuthorizedUserUseCase
import com.calravel.pma.feature.authpaidmembershippro.logic.LogoutUseCase
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase.AuthImplementation
import com.calravel.stubs.pmpro.PaidMembershipProReplacementServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The member login through a Paid Memberships Pro site (the replacement), as the login screen and
 * the daily check use it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PaidMembershipProLoginTest {
    private val server = PaidMembershipProReplacementServer()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server.start()
        // The endpoint property both points the api at the local server and, as the last assertion
        // shows, decides which auth implementation the config selects.
        System.setProperty(ConfigProviderFromResources.ENDPOINT_PROPERTY, server.baseUrl)
    }

    @After
    fun stop() {
        System.clearProperty(ConfigProviderFromResources.ENDPOINT_PROPERTY)
        server.close()
    }

    @Test
    fun onlyAMemberWithAGrantingLevelIsAuthorizedAndKept() = runBlocking {
        val config = ConfigProviderFromResources(context)()
        assertEquals(AuthImplementation.WP_PAID_MEMBERSHIP_PRO, SelectAuthImplementationUseCase(config)())
        val storage = SharedPreferencesPersistentStorage(context, "settings")
        val api = PaidMembershipProApiImpl(config, HttpClientOkHttp())
        val authorize = AuthorizeUserUseCase(storage, api)

        // Level 3 does not give access; no level at all neither; nothing is kept.
        assertFalse(authorize("tom", "tom-pass").isAuthorized)
        assertFalse(authorize("lee", "lee-pass").isAuthorized)
        assertNull(GetAuthorizedUserUseCase(storage)())
        // A wrong password is refused by the site.
        assertTrue(runCatching { authorize("maria", "nope") }.isFailure)

        val result = authorize("maria", "maria-pass")
        assertTrue(result.isAuthorized)
        assertEquals("maria@members.example", GetAuthorizedUserUseCase(storage)())

        // The daily check keeps a member, logs out one whose level no longer grants access.
        val daily = DailyCheckAuthorizationStatusUseCase(GetAuthorizedUserUseCase(storage), api, LogoutUseCase(storage))
        // daily() returns true while the stored member's level still grants access, false when it
        // logs that member out, and null once no e-mail is stored.
        assertEquals(true, daily())
        // Writing the e-mail straight into storage gives a kept login for a member whose level
        // does not grant access.
        storage.setEmail("tom@members.example")
        assertEquals(false, daily())
        assertNull(GetAuthorizedUserUseCase(storage)())
        assertNull(daily())

        // Without the site's reader account the level query is refused.
        val noReader = PaidMembershipProApiImpl(config.copy(accountPassword = "x"), HttpClientOkHttp())
        assertTrue(runCatching { noReader.checkMembershipLevelForUser("maria@members.example") }.isFailure)

        // Clearing the property here, ahead of the @After, makes the config from resources select
        // the RBM implementation instead.
        System.clearProperty(ConfigProviderFromResources.ENDPOINT_PROPERTY)
        assertEquals(AuthImplementation.RBM, SelectAuthImplementationUseCase(ConfigProviderFromResources(context)())())
    }
}
