/*
 * Runs the Passport sign-in in the order the app chains it. PbsLoginUseCase signs in through
 * AppAuth in a browser and reads the profile, then CheckMvaultUseCase checks station membership.
 * Three local servers answer for the sign-in, the profile and the membership. System properties
 * point the app's clients at them, and an installed browser package lets AppAuth find a browser.
 * browse() does the browser's part by hand and then waits for the login, which is run for a
 * member, a non-member and a refusal in turn.
 */
package com.calravel.pma.feature.pbs.auth

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.app.di.PbsMvaultApiModule
import com.calravel.pma.common.http.app.HttpClientOkHttp
import com.calravel.pma.common.pbsmvaultapi.data.PbsMvaultApiConfig
import com.calravel.pma.feature.pbs.auth.data.PbsSsoApiImpl
import com.calravel.pma.feature.pbs.auth.data.PbsUserProfileApiImpl
import com.calravel.pma.feature.pbs.auth.domain.OperationResult
import com.calravel.pma.feature.pbs.auth.logic.PbsLoginUseCase
import com.calravel.pma.feature.pbs.passport.PbsAuthCfgProvider
import com.calravel.pma.feature.pbs.passport.PbsPassportManagerImpl
import com.calravel.pma.feature.pbs.passport.data.MvaultImpl
import com.calravel.pma.feature.pbs.passport.logic.CheckMvaultUseCase
import com.calravel.stubs.pbsmvault.MvaultReplacementServer
import com.calravel.stubs.pbsprofile.PbsProfileReplacementServer
import com.calravel.stubs.pbssso.PbsSignInStandIn
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationManagementActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * PBS Passport sign-in as the Passport screen runs it: the PBS account sign-in in the browser
 * (AppAuth, redirect into the app), the profile, then the station membership.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PbsSignInTest {
    private val profiles = PbsProfileReplacementServer()
    /**
     * signIn is built over the profile server, and both are started in start().
     */
    private val signIn = PbsSignInStandIn(profiles)
    private val mvault = MvaultReplacementServer()
    /**
     * Kept so stop() can put the default SSL factory back after trustInThisProcess.
     */
    private val defaultSslFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The state query value of each authorization page browse() opens.
     */
    private val requestStates = mutableListOf<String?>()

    @Before
    fun start() {
        profiles.start()
        // The sign-in server is made trusted for HTTPS in this JVM before the test builds any
        // client.
        signIn.start().trustInThisProcess()
        mvault.start()
        // The properties are set before the test builds any client, and stop() clears them again.
        System.setProperty("calravel.pbs.ssoBaseUrl", signIn.baseUrl)
        System.setProperty("calravel.pbs.profileBaseUrl", profiles.baseUrl)
        System.setProperty(PbsMvaultApiConfig.BASE_URL_PROPERTY, mvault.baseUrl)
        // a browser on the device, for AppAuth to open the sign-in page in
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // A package with one signature, an activity, and a VIEW filter for http and https with
        // DEFAULT and BROWSABLE, so web links resolve to it.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("0102"))
        })
        shadowOf(context.packageManager).addActivityIfNotPresent(browser)
        shadowOf(context.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    @After
    fun stop() {
        listOf("calravel.pbs.ssoBaseUrl", "calravel.pbs.profileBaseUrl", PbsMvaultApiConfig.BASE_URL_PROPERTY)
            .forEach { System.clearProperty(it) }
        // Restored so later tests in the JVM get the default SSL factory back.
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSslFactory)
        mvault.close()
        signIn.close()
        profiles.close()
    }

    /** What the browser does with the sign-in page: the service's redirect, caught by the app. */
    private fun browse(activity: AppCompatActivity, login: Deferred<*>) {
        // The steps are: wait for the app to start an activity for result, and run AppAuth's
        // management activity with that Intent. Then take the page it opens, fetch it without
        // following redirects, and resolve the Location into the app. Finally run the receiver,
        // hand its Intent back to the management activity, and pass the result to the screen.
        val main = shadowOf(Looper.getMainLooper())
        // Idles the main Looper until the login coroutine has launched the authorization activity.
        while (shadowOf(activity).peekNextStartedActivityForResult() == null) main.idle()
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        val flow = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, started).setup()
        val page = shadowOf(flow.get()).nextStartedActivity.data!!
        // Records the state of each authorization request for the final check.
        requestStates += page.getQueryParameter("state")
        // Redirects are not followed so the Location header, the app's redirect URI carrying the
        // authorization response, can be read.
        val answer = (URL(page.toString()).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse(answer.getHeaderField("Location")))
        // The redirect must resolve through the app's manifest to PbsAuthRedirectReceiverActivity,
        // or the response could not reach the flow.
        assertEquals(PbsAuthRedirectReceiverActivity::class.java.name, context.packageManager.resolveActivity(redirect, 0)!!.activityInfo.name)
        val receiver = Robolectric.buildActivity(PbsAuthRedirectReceiverActivity::class.java, redirect).create().get()
        // The receiver starts the management activity again; delivering that Intent and resuming
        // lets the flow finish with a result code and Intent.
        flow.newIntent(shadowOf(receiver).nextStartedActivity).resume()
        // The result goes back against the same Intent that was started for result.
        shadowOf(activity).receiveResult(started, shadowOf(flow.get()).resultCode, shadowOf(flow.get()).resultIntent)
        // the starts are recorded for the whole app: forget those of this sign-in
        while (shadowOf(activity).nextStartedActivityForResult != null) continue
        // Polls for up to 20 seconds, idling every 10 ms, for the token exchange and the following
        // calls. browse() returns either way, and getCompleted() throws if the login is still
        // running.
        val until = System.currentTimeMillis() + 20_000
        while (!login.isCompleted && System.currentTimeMillis() < until) {
            main.idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun memberSignsInAndGetsPassportAccessOthersStaySignedOut() {
        // The sign-in configuration is read from the app's resources.
        val cfg = PbsAuthCfgProvider.providePbsAuthConf(context)
        // The manager is built the app's way: the membership API from the module, settings and
        // context.
        val manager = PbsPassportManagerImpl(
            MvaultImpl(PbsMvaultApiModule.providePbsMvaultApi(PbsMvaultApiModule.providePbsMvaultApiDependencies(context))),
            SettingsProvider(context), context
        )
        // Dispatchers.Main, so AppAuth's work runs on the Looper that browse() idles.
        val sso = PbsSsoApiImpl(context, cfg, Dispatchers.Main)
        val loginUseCase = PbsLoginUseCase(sso, PbsUserProfileApiImpl(cfg, HttpClientOkHttp()))
        // Starts the login on Main and has browse() drive it at once. The Deferred holds the
        // membership result after a successful sign-in, or the failure's error.
        fun login(activity: AppCompatActivity) = CoroutineScope(Dispatchers.Main).async {
            when (val result = loginUseCase()) {
                is OperationResult.Success -> CheckMvaultUseCase(manager).checkProfile(result.value).get()
                is OperationResult.Failure -> result.error
            }
        }.also { browse(activity, it) }

        val screen = Robolectric.buildActivity(AppCompatActivity::class.java)
        // Result registration must come before setup(), because AndroidX allows it only before the
        // activity is started.
        sso.registerForResults(screen.get())
        screen.setup()

        // Sets which account the next sign-in page lets in.
        signIn.signIn("member@example.org")
        val member = login(screen.get())
        // A member's membership check is expected to complete with true.
        assertEquals(true, member.getCompleted())
        assertTrue(manager.isUserAuthorized)
        // The signed-in profile's pid is expected to be stored in the settings.
        assertEquals("8a3e0c4e-0001-4c1a-9a51-member000001", SettingsProvider(context).pbsAuthProfilePid)
        // Logging off clears the authorisation before the next account tries.
        manager.logoff()

        // a PBS account without station membership signs in but gets no Passport access
        signIn.signIn("viewer@example.org")
        // A non-member signs in, but the membership check is expected to give false.
        assertEquals(false, login(screen.get()).getCompleted())
        assertFalse(manager.isUserAuthorized)

        // the sign-in page let nobody in
        signIn.signIn(null)
        val denied = login(screen.get()).getCompleted()
        // The login yields AppAuth's ACCESS_DENIED request error instead of a membership result.
        assertEquals(AuthorizationException.AuthorizationRequestErrors.ACCESS_DENIED, denied)
        assertFalse(manager.isUserAuthorized)
        // each sign-in was asked with a state of its own
        assertEquals(3, requestStates.toSet().size)
    }
}
