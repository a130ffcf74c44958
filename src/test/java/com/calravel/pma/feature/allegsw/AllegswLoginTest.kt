/*
 * Runs login, authorization check, member lookup and logout of AllegswLoginIntegration against a
 * local AllegswReplacementServer, whose base URL reaches the integration through a system
 * property. Three login outcomes are checked: refused credentials, a valid account without access,
 * and an authorized account whose member e-mail is kept until logout.
 */
package com.calravel.pma.feature.allegsw

import com.calravel.pma.feature.allegsw.membership.view.AllegswLoginIntegration
import com.calravel.pma.feature.allegsw.membership.view.AllegswLoginIntegration.LoginResult
import com.calravel.stubs.allegsw.AllegswReplacementServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AllegswLoginTest {
    private val server = AllegswReplacementServer()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server.start()
        // The property is set before each test and cleared after it, so the integration reaches
        // this server and later tests see no leftover endpoint.
        System.setProperty(AllegswLoginIntegration.ENDPOINT_PROPERTY, server.baseUrl)
    }

    @After
    fun stop() {
        System.clearProperty(AllegswLoginIntegration.ENDPOINT_PROPERTY)
        server.close()
    }

    @Test
    fun onlyAnActiveMembershipAuthorizes() = runBlocking {
        assertEquals(LoginResult.REFUSED, AllegswLoginIntegration.login(context, "ruth", "wrong"))
        assertEquals(LoginResult.NO_ACCESS, AllegswLoginIntegration.login(context, "omar", "omar-pass"))
        assertFalse(AllegswLoginIntegration.isAuthorized(context))

        assertEquals(LoginResult.AUTHORIZED, AllegswLoginIntegration.login(context, "ruth", "ruth-pass"))
        assertTrue(AllegswLoginIntegration.isAuthorized(context))
        assertEquals("ruth@allegsw.example", AllegswLoginIntegration.member(context))

        AllegswLoginIntegration.logout(context)
        assertFalse(AllegswLoginIntegration.isAuthorized(context))
    }
}
