/*
 * Builds a LoginViewModel around a real RbmApiImpl aimed at a local RbmReplacementServer and a
 * reflective Model proxy. With no membership endpoint property set, the configuration selects the
 * back-end login, so the membership use cases are wired but not used. The local login() helper
 * clicks and then pumps the main looper until the view model leaves LOADING or ten seconds pass.
 * The assertions then read the message and state LiveData.
 */
package com.calravel.pma.feature.login

import android.os.Looper
import com.calravel.commons.android.app.Ctx
import com.calravel.configuration.SettingsProvider
import com.calravel.model.Model
import com.calravel.pma.common.http.app.HttpClientOkHttp
import com.calravel.pma.feature.authpaidmembershippro.data.ConfigProviderFromResources
import com.calravel.pma.feature.authpaidmembershippro.data.PaidMembershipProApiImpl
import com.calravel.pma.feature.authpaidmembershippro.data.SharedPreferencesPersistentStorage
import com.calravel.pma.feature.authpaidmembershippro.logic.AuthorizeUserUseCase
import com.calravel.pma.feature.authpaidmembershippro.logic.GetAuthorizedUserUseCase
import com.calravel.pma.feature.authpaidmembershippro.logic.LogoutUseCase
import com.calravel.pma.feature.login.logic.SelectAuthImplementationUseCase
import com.calravel.pma.feature.login.pres.LoginViewModel
import com.calravel.pma.feature.login.pres.LoginViewModel.InfoMessage
import com.calravel.pma.feature.login.pres.LoginViewModel.UiState
import com.calravel.rbm.RbmApi
import com.calravel.rbm.impl.RbmApiImpl
import com.calravel.stubs.rbm.RbmReplacementServer
import java.lang.reflect.Proxy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The member login screen of a station without a Paid Memberships Pro site: the login goes to the
 * station back-end (the replacement); an empty field is reported and a refused login is not kept.
 * (A right login and the logout: MemberLoginJobsTest, in the running app.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberLoginViewModelTest {
    private val server = RbmReplacementServer()
    private val context get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        server.start()
        // RbmApi.config is reached statically, so setting its base URL here makes the RbmApiImpl
        // created in the test talk to the local server.
        RbmApi.config.baseUrl = server.baseUrl
        Ctx.init(context)
    }

    @After
    fun stop() = server.close()

    @Test
    fun backEndLoginNeedsBothFieldsAndKeepsNoRefusedLogin() {
        val settings = SettingsProvider(context)
        val rbmApi = RbmApiImpl()
        // The account exists before any login, so the refused login below is for a known account
        // with a wrong password.
        rbmApi.createUser(rbmApi.createUserInfo("kim@calravel.example", "kim-pass", 1))
        // Only the two Model methods below are answered, and any other call throws, so an
        // unexpected dependency fails the test. isRbmUserAuthorized is derived from the stored
        // login and password both being non-empty.
        val model = Proxy.newProxyInstance(Model::class.java.classLoader, arrayOf(Model::class.java)) { _, method, _ ->
            when (method.name) {
                "getRbmApi" -> rbmApi
                "isRbmUserAuthorized" -> settings.userLogin.isNotEmpty() && settings.userPassword.isNotEmpty()
                else -> throw UnsupportedOperationException(method.name)
            }
        } as Model
        val config = ConfigProviderFromResources(context)()
        val storage = SharedPreferencesPersistentStorage(context, "settings")
        val vm = LoginViewModel(model, settings, SelectAuthImplementationUseCase(config),
            AuthorizeUserUseCase(storage, PaidMembershipProApiImpl(config, HttpClientOkHttp())),
            GetAuthorizedUserUseCase(storage), LogoutUseCase(storage))
        fun login(username: String, password: String) {
            vm.onClickLogin(username, password)
            val until = System.currentTimeMillis() + 10_000
            // The loop ends as soon as the request settles, and the ten-second cap keeps a stuck
            // request from hanging the test. If a check never enters LOADING, the loop does not
            // run at all.
            while (vm.uiState.value == UiState.LOADING && System.currentTimeMillis() < until) {
                shadowOf(Looper.getMainLooper()).idle()
            }
        }

        vm.init()
        assertEquals(UiState.LOGGED_OUT, vm.uiState.value)
        login("", "kim-pass")
        assertEquals(InfoMessage.USERNAME_EMPTY, vm.message.value)
        login("kim@calravel.example", "")
        assertEquals(InfoMessage.PASSWORD_EMPTY, vm.message.value)

        login("kim@calravel.example", "wrong")
        assertEquals(InfoMessage.AUTH_FAILED, vm.message.value)
        assertEquals(UiState.LOGGED_OUT, vm.uiState.value)
        // A refused login leaves no credentials on the api and an empty stored login.
        assertNull(rbmApi.getCredentials())
        assertEquals("", settings.userLogin)
    }
}
