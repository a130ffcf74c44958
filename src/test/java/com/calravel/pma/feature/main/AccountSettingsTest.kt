/*
 * Exercises AccountSettingsViewModel and OnApplicationLaunchHook over one
 * AccountDeletionManagerImpl. That manager shares the settings, the RbmApiImpl and a reflective
 * Model proxy with the signIn helper. Logout is checked through the view model's LiveData and the
 * cleared credentials. A deletion is then confirmed, and the hook's status is read after the
 * request file in local cloud storage is removed. The hook runs on a worker thread while the test
 * pumps the main looper, because the storage tasks complete there.
 */
package com.calravel.pma.feature.main

import android.os.Looper
import com.calravel.configuration.SettingsProvider
import com.calravel.model.Model
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.core.remotefilestorage.GoogleCloudFileStorage
import com.calravel.pma.feature.main.data.AccountDeletionGoogleCloudFileStorageConfig
import com.calravel.pma.feature.main.enitity.AccountDeletionManager.Status
import com.calravel.pma.feature.main.gateway.AccountDeletionManagerImpl
import com.calravel.pma.feature.main.interactor.AccountCheckDeletionStillProcessingUseCase
import com.calravel.pma.feature.main.interactor.AccountDeleteUseCase
import com.calravel.pma.feature.main.interactor.AccountGetCredentialsUseCase
import com.calravel.pma.feature.main.interactor.AccountLogoutUseCase
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook
import com.calravel.pma.feature.main.presenter.AccountSettingsViewModel
import com.calravel.rbm.Credentials
import com.calravel.rbm.impl.RbmApiImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Account settings: the signed-in e-mail, log out, and an account deletion that signs out and
 * no longer blocks the app's start once the deletion service has removed its request (cloud
 * storage: the Firebase Storage stand-in).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountSettingsTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val settings = SettingsProvider(RuntimeEnvironment.getApplication())
    private val rbmApi = RbmApiImpl()
    private val station = Station().apply { id = 1 }
    /**
     * The proxy answers only the api and the primary station, whose id is 1. Any other Model call
     * throws UnsupportedOperationException, so an unexpected use fails the test.
     */
    private val model = Proxy.newProxyInstance(Model::class.java.classLoader, arrayOf(Model::class.java)) { _, method, _ ->
        when (method.name) {
            "getRbmApi" -> rbmApi
            "getPrimaryStation" -> station
            else -> throw UnsupportedOperationException(method.name)
        }
    } as Model

    /**
     * Fills the stored login, the stored password and the api credentials together, so the
     * assertions on each of them start from a signed-in state.
     */
    private fun signIn(login: String) {
        settings.userLogin = login
        settings.userPassword = "secret"
        rbmApi.setCredentials(Credentials(login, "secret"))
    }

    private fun viewModel(manager: AccountDeletionManagerImpl) = AccountSettingsViewModel(
        AccountDeleteUseCase(manager), AccountGetCredentialsUseCase(model), AccountLogoutUseCase(model))

    // the Firebase app is process-wide; the tests after this one start without it
    @After
    fun deleteFirebaseApp() = FirebaseApp.getApps(context).forEach { it.delete() }

    @Test
    fun logoutSignsOutAndDeletionBlocksTheStartUntilDone() {
        // FirebaseApp.initializeApp fails when a default app already exists, hence the check; the
        // @After deletes every app so the next test starts without one.
        if (FirebaseApp.getApps(context).isEmpty()) {
            FirebaseApp.initializeApp(context, FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setProjectId("calravel-test").setApiKey("test").build())
        }
        val manager = AccountDeletionManagerImpl(model,
            GoogleCloudFileStorage(AccountDeletionGoogleCloudFileStorageConfig(context)), settings, rbmApi, context)
        val hook = OnApplicationLaunchHook(AccountCheckDeletionStillProcessingUseCase(manager))
        // The start-up runs the hook off the main thread; the storage tasks answer on the main one.
        val launchHook = {
            val status = Executors.newSingleThreadExecutor().submit(Callable { hook() })
            while (!status.isDone) shadowOf(Looper.getMainLooper()).idle()
            status.get()
        }

        signIn("ana@calravel.example")
        val logout = viewModel(manager)
        assertEquals("ana@calravel.example", logout.email.value)
        assertEquals(true, logout.showLogoutButton.value)
        logout.onUserClickAccountLogoutButton()
        assertEquals(true, logout.showLogoutConfirmation.value)
        logout.onUserConfirmAccountLogout()
        assertEquals(listOf(false, true), listOf(logout.showLogoutButton.value, logout.showLogoutSuccessDialog.value))
        assertNull(rbmApi.getCredentials())
        assertEquals("", settings.userLogin)
        logout.onUserClickExit()
        assertEquals(Unit, logout.navigateExitApp.value)
        // With nobody signed in and no deletion request stored, the hook reports NONE.
        assertEquals(Status.NONE, launchHook())

        // the request in storage and the start it blocks: AccountDeletionJobTest
        signIn("bo@calravel.example")
        val delete = viewModel(manager)
        delete.onUserClickAccountDeleteButton()
        delete.onUserConfirmAccountDeletion()
        // The deletion's storage work completes through the main looper, so the looper is idled
        // before checking that the credentials were cleared.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(rbmApi.getCredentials())
        assertEquals("", settings.userPassword)

        // The deletion service removes the request once the account is gone.
        assertTrue(File(context.filesDir,
            "firebase-storage/calravel-account-deletion/account-deletion-requests/bo@calravel.example.json").delete())
        // Once the request file is gone, the hook reports DONE and so no longer holds back the
        // start.
        assertEquals(Status.DONE, launchHook())
    }
}
