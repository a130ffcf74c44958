/*
 * Runs Robolectric tests of PBS Passport membership against MvaultReplacementServer, which each
 * test starts and then points PbsMvaultApiConfig's base-URL system property at. Each test builds
 * the mvault API the way the app does through PbsMvaultApiModule, wraps it in MvaultImpl, and
 * gives that MvaultImpl and one SettingsProvider to PbsPassportManagerImpl. The tests then check
 * membership access read straight from MvaultImpl, the manager's access states and one-day grant,
 * the sign-in check, the daily check's warnings and logout, and the upgrade of a legacy e-mail
 * record. The manager and settings hold login state for the whole test, so the order of login and
 * logoff calls within a test matters. Teardown resets the RxJava hooks and clears the property
 * before it closes the server.
 */
package com.calravel.pma.feature.pbs.passport

import android.content.Context
import android.os.Looper
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.app.di.PbsMvaultApiModule
import com.calravel.pma.common.pbsmvaultapi.data.PbsMvaultApiConfig
import com.calravel.pma.feature.pbs.auth.data.Profile
import com.calravel.pma.feature.pbs.auth.domain.OperationResult
import com.calravel.pma.feature.pbs.auth.domain.PbsSsoApi
import com.calravel.pma.feature.pbs.auth.logic.PbsLogoutUseCase
import com.calravel.pma.feature.pbs.passport.PbsPassportManager.AccessState
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl
import com.calravel.pma.feature.pbs.passport.logic.CheckMvaultUseCase
import com.calravel.pma.feature.pbs.passport.logic.CheckPassportEveryDayUseCase
import com.calravel.pma.feature.pbs.passport.logic.UpgradeToPidUseCase
import com.calravel.stubs.pbsmvault.MvaultReplacementServer
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.time.Duration
import java.time.ZonedDateTime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * PBS Passport membership: mvault answers through the app's client, the manager's access rules,
 * sign-in check, daily re-check with expiry warnings, and the legacy e-mail upgrade.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PassportMembershipTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own server,
     * started in start() and closed in stop().
     */
    private val server = MvaultReplacementServer()
    private lateinit var context: Context
    private lateinit var settings: SettingsProvider
    private lateinit var mvault: MvaultImpl
    private lateinit var manager: PbsPassportManagerImpl

    /**
     * Each pid selects a membership on the server; the assertions below, not these field names,
     * fix which state each profile is in.
     */
    private val member = Profile("8a3e0c4e-0001-4c1a-9a51-member000001", "member@example.org")
    private val expiring = Profile("8a3e0c4e-0002-4c1a-9a51-member000002", "expiring@example.org")
    private val grace = Profile("8a3e0c4e-0003-4c1a-9a51-member000003", "grace@example.org")
    private val lapsed = Profile("8a3e0c4e-0004-4c1a-9a51-member000004", "lapsed@example.org")
    private val off = Profile("8a3e0c4e-0005-4c1a-9a51-member000005", "off@example.org")
    private val renewed = Profile("8a3e0c4e-0006-4c1a-9a51-member000006", "renewed@example.org")
    private val viewer = Profile("8a3e0c4e-0009-4c1a-9a51-viewer000009", "viewer@example.org")

    @Before
    fun start() {
        server.start()
        // The property is set before the API is built below, so the client that the module wires
        // up reaches this server.
        System.setProperty(PbsMvaultApiConfig.BASE_URL_PROPERTY, server.baseUrl)
        context = RuntimeEnvironment.getApplication()
        settings = SettingsProvider(context)
        // the app's own wiring: station id and credentials from resources, base URL from the setting
        val api = PbsMvaultApiModule.providePbsMvaultApi(PbsMvaultApiModule.providePbsMvaultApiDependencies(context))
        mvault = MvaultImpl(api)
        // The manager shares this MvaultImpl and these settings with the assertions, so grants it
        // records can be read back from settings.
        manager = PbsPassportManagerImpl(mvault, settings, context)
    }

    @After
    fun stop() {
        // This removes the scheduler handlers that the daily-check test installs; without it,
        // later tests in the same JVM would keep running computation work on its TestScheduler.
        RxJavaPlugins.reset()
        System.clearProperty(PbsMvaultApiConfig.BASE_URL_PROPERTY)
        server.close()
    }

    /**
     * Both trailing arguments are null, and the !! makes a test fail at once if the server returns
     * no membership for the pid.
     */
    private fun membership(profile: Profile) = mvault.getMembershipInfoByPid(profile.pid, null, null)!!

    @Test
    fun membershipGrantsAccessWhileOnAndUntilTheGracePeriodEnds() {
        // The clock is read once, and the wide margins of 60 and 300 days keep the date checks
        // stable whatever the time of the run.
        val now = ZonedDateTime.now()
        assertTrue(membership(member).hasAccess())
        assertTrue(membership(member).expireDate.isAfter(now.plusDays(60)))
        // expired five days ago, still in its grace period
        assertTrue(membership(grace).expireDate.isBefore(now))
        assertTrue(membership(grace).hasAccess())
        assertFalse(membership(lapsed).hasAccess())
        assertFalse(membership(off).hasAccess())
        // of an old and a current membership the current one counts
        assertTrue(membership(renewed).hasAccess())
        assertTrue(membership(renewed).expireDate.isAfter(now.plusDays(300)))
        // a PBS account without membership has none
        assertFalse(membership(viewer).hasAccess())
        // A null pid gives a null result rather than an exception.
        assertNull(mvault.getMembershipInfoByPid(null, null, null))

        // by e-mail: the membership linked to a PBS account, or none
        assertEquals(member.pid, mvault.getMembershipInfoByEmail("Member@Example.org")!!.pid)
        assertNull(mvault.getMembershipInfoByEmail("unlinked@example.org"))
        assertNull(mvault.getMembershipInfoByEmail("nobody@example.org"))
    }

    @Test
    fun passportVideosNeedASignedInMemberRecheckedAfterADay() {
        assertEquals(AccessState.ACCESS_GRANTED, manager.resolvePassportAccess(false))
        // Passing true means the video needs Passport, so without a signed-in user the answer is
        // LOGIN_REQUIRED instead of ACCESS_GRANTED.
        assertEquals(AccessState.LOGIN_REQUIRED, manager.resolvePassportAccess(true))

        manager.login(member)
        assertTrue(manager.isUserAuthorized)
        // Right after login no grant is recorded yet, so access counts as expired until
        // resolvePassportAccess asks mvault and stores the expiry in settings.
        assertTrue(manager.isVaultAccessExpired)
        assertEquals(AccessState.ACCESS_GRANTED, manager.resolvePassportAccess(true))
        assertFalse(manager.isVaultAccessExpired)
        assertTrue(settings.pbsMvaulExpirationTime!!.isAfter(ZonedDateTime.now().plusDays(60)))

        // a grant is trusted for a day; then mvault is asked again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23))
        // After 23 idle hours the grant still holds; the next two hours bring the total to 25,
        // past the one-day window, so access becomes expired again.
        assertFalse(manager.isVaultAccessExpired)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2))
        assertTrue(manager.isVaultAccessExpired)

        manager.logoff()
        assertFalse(manager.isUserAuthorized)
        assertEquals(AccessState.LOGIN_REQUIRED, manager.resolvePassportAccess(true))

        manager.login(lapsed)
        // A signed-in user without membership gets ACCESS_DENIED, not LOGIN_REQUIRED.
        assertEquals(AccessState.ACCESS_DENIED, manager.resolvePassportAccess(true))
        // a denial is not remembered as a grant
        assertTrue(manager.isVaultAccessExpired)
    }

    @Test
    fun signInCheckKeepsMembersAndLogsOffOthers() = runBlocking {
        // runBlocking lets checkProfile run on the test thread; each result is read with get()
        // before the manager's state is checked.
        val useCase = CheckMvaultUseCase(manager)
        assertFalse(useCase.checkProfile(lapsed).get())
        assertFalse(manager.isUserAuthorized)
        assertFalse(useCase.checkProfile(viewer).get())
        assertFalse(manager.isUserAuthorized)

        // A membership in its grace period passes the check, signs the user in, and stores the pid
        // in settings.
        assertTrue(useCase.checkProfile(grace).get())
        assertTrue(manager.isUserAuthorized)
        assertEquals(grace.pid, settings.pbsAuthProfilePid)
    }

    @Test
    fun dailyCheckWarnsBeforeAndAfterExpiryAndLogsLapsedMembersOut() {
        // With the TestScheduler as the computation scheduler, timed steps in the daily check run
        // only when ticks are triggered or advanced; the trampoline runs IO work at once on the
        // calling thread.
        val ticks = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // The latch opens when the SSO logout runs, and the wait below has a timeout because that
        // call may finish on another thread.
        val loggedOut = CountDownLatch(1)
        val sso = object : PbsSsoApi {
            // error() throws, so the test fails if the daily check ever asks for authorization.
            override suspend fun doAuthorization(): OperationResult<String, Exception> = error("not used")
            override suspend fun doLogout(): OperationResult<Unit, Exception> =
                OperationResult.Success(Unit).also { loggedOut.countDown() }
        }
        // A new use case is built for each phase; invoking it returns the stream that test()
        // subscribes to.
        fun dailyCheck() = CheckPassportEveryDayUseCase(
            settings, mvault, manager, UpgradeToPidUseCase(settings, mvault), PbsLogoutUseCase(sso)
        )

        // nobody signed in: nothing to check
        dailyCheck()().test().assertComplete()

        // expires in ten days: one warning, not repeated the next day
        manager.login(expiring)
        val warnings = dailyCheck()().test()
        // triggerActions runs only the actions due at the scheduler's current time, which is
        // enough for the first check to emit.
        ticks.triggerActions()
        warnings.assertValueCount(1)
        // The emitted value is the membership's expiry date itself.
        assertEquals(membership(expiring).expireDate, warnings.values()[0])
        ticks.advanceTimeBy(1, TimeUnit.DAYS)
        // Advancing a day runs the next check, which emits no second warning for the same
        // membership.
        warnings.assertValueCount(1)
        // The subscription is disposed so that it cannot react once the next profile logs in.
        warnings.dispose()

        // expired, in its grace period: the second warning
        manager.logoff()
        manager.login(grace)
        val afterExpiry = dailyCheck()().test()
        ticks.triggerActions()
        afterExpiry.assertValueCount(1)
        afterExpiry.dispose()

        // lapsed: signed off here and at PBS
        manager.logoff()
        manager.login(lapsed)
        // A lapsed membership emits no warning; instead the user is signed off locally, and the
        // SSO logout must run within five seconds.
        val lapsedCheck = dailyCheck()().test()
        ticks.triggerActions()
        lapsedCheck.assertNoValues()
        assertFalse(manager.isUserAuthorized)
        assertTrue(loggedOut.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun legacyEmailRecordIsUpgradedToThePidOfItsMembership() {
        // This writes the raw legacy key into the "settings" preferences that SettingsProvider
        // reads; commit() writes synchronously, so the use case sees the value.
        fun legacy(email: String) = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
            .putString("pbsLegacyAuthRecord", email).commit()

        legacy("unlinked@example.org")
        // An address with no linked membership gives null and leaves the legacy record unchanged.
        assertNull(UpgradeToPidUseCase(settings, mvault)())
        assertEquals("unlinked@example.org", settings.pbsLegacyAuthRecord)

        legacy("member@example.org")
        assertEquals(member.pid, UpgradeToPidUseCase(settings, mvault)()!!.pid)
        assertEquals(member.pid, settings.pbsAuthProfilePid)
        assertNull(settings.pbsLegacyAuthRecord)
        // The use case was never given the manager, yet the manager reports the user as
        // authorized, because both share the same settings.
        assertTrue(manager.isUserAuthorized)
    }
}
