/*
 * Serves as the splash screen while the app-wide initialization runs, and hands off to the main
 * screen when it finishes. On each resume it subscribes AppInitListener to the shared
 * initialization state subject on the main thread, and it drops that subscription in onStop.
 * States from the subject open dialogs, toasts, station selection or registration. The results of
 * those screens are pushed back into the same subject, as the next state or as completion.
 * Completion checks for a WebView provider, warms it up, waits out the rest of the splash time,
 * then starts MainActivity and finishes.
 */
package com.calravel.activity

import android.app.Activity
import android.app.AlertDialog
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager

import androidx.webkit.WebViewCompat

import com.calravel.App
import com.calravel.R
import com.calravel.app.BaseActivity
import com.calravel.commons.connection.http.Httpx
import com.calravel.databinding.SplashScreenBinding
import com.calravel.pma.common.android.isAmazonDevice
import com.calravel.pma.common.logging.Log
import com.calravel.pma.core.imageloader.ImageLoader
import com.calravel.pma.feature.main.ui.AddStationActivity
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.registration.view.RegistrationActivity
import com.calravel.pra.initialization.Initialization
import com.calravel.utils.DrawableCache
import com.calravel.utils.LogUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.Subject

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InitialActivity : BaseActivity() {
    companion object {
        private const val TAG = "InitialActivity"
        /**
         * Request codes that onActivityResult uses to tell the station picker's result from the
         * registration result.
         */
        private const val SELECT_FAVORITE_STATION_CODE = 1
        private const val REGISTER_CODE = 2
    }

    private val vb: SplashScreenBinding by viewBinding()

    private val initListener = AppInitListener()
    /**
     * Taken when the activity object is created; startDelayedMainActivity measures elapsed splash
     * time from this mark.
     */
    private var startingTimeMark = TimeSource.Monotonic.markNow()
    /**
     * Holds one second only until onCreate replaces it with the resource value.
     */
    private var splashDuration: Duration = 1.seconds
    /**
     * Holds the pending warm-up-and-launch coroutine, so it can be cancelled in onStop or before a
     * new one is started; at most one is pending.
     */
    private var mainActivityJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        turnScreenOnAndKeyguardOff()

        setContentView(vb.root)
        setChildSecurityCheckEnabled(false)
        setStarting(true)
        splashDuration =
            resources.getInteger(R.integer.splash_screen_duration_sec).seconds
    }

    /**
     * On API 27 and later the activity-level setters are used; older versions set the equivalent
     * window flags. Keyguard dismissal is requested only on API 26 and later.
     */
    fun turnScreenOnAndKeyguardOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            val flags = (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            window.addFlags(flags)
        }
        val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            keyguardManager.requestDismissKeyguard(this, null)
        }
    }

    /**
     * Reverses the show-when-locked and turn-screen-on settings on API 27 and later; on older
     * versions only the two listed window flags are cleared. The keyguard is not touched.
     */
    fun turnScreenOffAndKeyguardOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(false)
            setTurnScreenOn(false)
        } else {
            val flags = (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
            window.clearFlags(flags)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume. The listener's resubscribe disposes any earlier subscription, so
        // repeated resumes do not stack subscriptions.
        subscribeToAppInitializer()
    }

    override fun onStop() {
        // Cancelled before unsubscribing, so a pending delay cannot start MainActivity after the
        // activity has left the foreground.
        mainActivityJob?.cancel()
        unsubscribeFromAppInitializer()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reloads the splash image so that the drawable matching the new configuration is used.
        vb.splashImageView.setImageResource(R.drawable.splash_screen_bg)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful registration installs basic auth when the model reports an authorized user,
        // then completes the shared stream. Completion is what leads the listener to
        // startDelayedMainActivity. A cancelled registration closes the splash.
        if (requestCode == REGISTER_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                if (model.isRbmUserAuthorized) {
                    Httpx.installBasicAuthenticator(App.settings.userLogin, App.settings.userPassword)
                }
                initialization.onComplete()
            } else {
                LogUtils.d(TAG, "Registration canceled")
                finish()
            }
        } else if (requestCode == SELECT_FAVORITE_STATION_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // Restores the loading look before RESTART_BRANDED is pushed back into the subject
                // for initialization to continue.
                vb.progressBar.visibility = View.VISIBLE
                vb.selectStation.visibility = View.GONE
                initialization.onNext(Initialization.State.RESTART_BRANDED)
            }
        }
    }

    /**
     * Keeps at most one live Disposable, so only the latest subscription stays active.
     */
    inner class AppInitListener : Observer<Initialization.State> {
        private var disposable: Disposable? = null

        override fun onSubscribe(d: Disposable) {
            resubscribe(d)
        }

        override fun onNext(initializationState: Initialization.State) {
            // States not listed here are ignored.
            when (initializationState) {
                Initialization.State.ACCOUNT_DELETION_IN_PROGRESS -> showAccountDeletionInProgress()

                Initialization.State.ACCOUNT_DELETION_DONE -> showAccountDeletionDone()

                Initialization.State.REQUESTING_STATION_SELECTION -> startNonBranded()

                Initialization.State.REQUESTING_REGISTRATION -> startRegistration()

                Initialization.State.CONNECTION_ESTABLISHED -> {
                    val message = getString(R.string.initial_activity_connection_is_established)
                    App.toast(message)
                }

                Initialization.State.SERVICE_ERROR_RETRY -> App.toast(R.string.connection_error_retry)

                Initialization.State.CONNECTION_ERROR -> showConnectionProblemMessage()
                else -> {}
            }
        }

        /**
         * An error only shows a toast; the splash stays up and nothing is retried from here.
         */
        override fun onError(e: Throwable) {
            val message = getString(R.string.initial_activity_error_occurred)
            App.toast(message)
        }

        override fun onComplete() {
            startDelayedMainActivity()
        }

        fun unsubscribe() {
            if (disposable != null) {
                disposable!!.dispose()
            }
        }

        /**
         * The previous subscription is disposed before the new one is stored, so two listeners
         * never run at once.
         */
        private fun resubscribe(d: Disposable) {
            unsubscribe()
            disposable = d
        }
    }

    private fun subscribeToAppInitializer() {
        // Switches delivery to the main thread, because every handler touches views, dialogs or
        // activity starts.
        initialization.observeOn(AndroidSchedulers.mainThread())
            .subscribe(initListener)
    }

    private fun unsubscribeFromAppInitializer() {
        initListener.unsubscribe()
    }

    /**
     * Both account-deletion dialogs hide the progress bar and offer only an exit button, which
     * closes the app.
     */
    fun showAccountDeletionDone() {
        if (vb.progressBar != null) {
            vb.progressBar.visibility = View.GONE
        }
        AlertDialog.Builder(this)
            .setMessage(R.string.account_deletion_account_was_deleted)
            .setNeutralButton(R.string.dialog_exit) { dialogInterface: DialogInterface?, i: Int -> App.close() }
            .show()
    }

    fun showAccountDeletionInProgress() {
        if (vb.progressBar != null) {
            vb.progressBar.visibility = View.GONE
        }
        AlertDialog.Builder(this)
            .setMessage(R.string.account_deletion_still_processing)
            .setNeutralButton(R.string.dialog_exit) { dialogInterface: DialogInterface?, i: Int -> App.close() }
            .show()
    }

    /**
     * Cannot be dismissed by back or outside taps. Retry pushes RETRY into the subject; exit
     * closes the app.
     */
    fun showConnectionProblemMessage() {
        val alertBuilder: AlertDialog.Builder = AlertDialog.Builder(this)
        alertBuilder.setTitle(getString(R.string.no_network_title))
        alertBuilder.setMessage(getString(R.string.no_network_description))
        alertBuilder.setCancelable(false)
        alertBuilder.setNegativeButton(getString(R.string.initial_activity_exit)) { dialog, which ->
            App.close()
        }
        alertBuilder.setPositiveButton(getString(R.string.initial_activity_retry)) { dialog, which ->
            initialization.onNext(Initialization.State.RETRY)
        }
        val alertDialog = alertBuilder.create()
        alertDialog.show()
    }

    /**
     * Replaces the progress bar with the station button. Its result comes back as
     * SELECT_FAVORITE_STATION_CODE.
     */
    fun startNonBranded() {
        vb.selectStation.visibility = View.VISIBLE
        vb.progressBar.visibility = View.GONE
        vb.selectStation.setOnClickListener {
            startActivityForResult(
                AddStationActivity.getIntentSelectPrimaryStation(this),
                SELECT_FAVORITE_STATION_CODE
            )
        }
    }

    fun startRegistration() {
        startActivityForResult(Intent(this, RegistrationActivity::class.java), REGISTER_CODE)
    }

    fun startDelayedMainActivity() {
        // A null current WebView package means no provider is enabled. In that case the dialog is
        // shown and no launch job is started. Amazon devices skip this check.
        if (WebViewCompat.getCurrentWebViewPackage(this) == null && !isAmazonDevice()) {
            AlertDialog.Builder(this)
                .setMessage("No WebView provider enabled. Please enable it in app settings.")
                .setPositiveButton("Enable WebView") { _, _ ->
                    openAppSettingsOfAndroidWebView()
                }
                .setNegativeButton("Exit") { _, _ ->
                    App.close()
                }
                .show()
            return
        }
        mainActivityJob?.cancel()
        // Runs on the main dispatcher in its own scope, so the onStop cancel is the only thing
        // tied to the lifecycle.
        mainActivityJob = CoroutineScope(Dispatchers.Main.immediate).launch {
            val warmUpCompleted = warmUpWebViewWithRetry(applicationContext)
            if (!warmUpCompleted) {
                Log.w(TAG, "WebView warm-up failed after retries")
            }

            // Keep the splash screen up for the rest of its duration
            val elapsed: Duration = startingTimeMark.elapsedNow()
            // For example, a 3-second splash with 1.2 s already elapsed waits 1.8 s. If
            // initialization took longer than the splash time, the difference is negative and
            // delay returns at once.
            val remainingDelay = splashDuration - elapsed
            delay(remainingDelay)
            startMainActivity()
        }
    }

    private fun openAppSettingsOfAndroidWebView() {
        // Opens the system app-details page of the WebView package, choosing the Amazon or Google
        // package name by device.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts(
                "package",
                if (isAmazonDevice()) "com.amazon.webview.chromium" else "com.google.android.webview",
                null
            )
        }
        startActivity(intent)
    }

    /**
     * Icons are preloaded before launching. The original intent extras are forwarded as one bundle
     * under EXTRA_STARTER_DATA. The start count is increased only after the activity has been
     * started and finished.
     */
    private fun startMainActivity() {
        preloadStreamPickerIcons()
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra(MainActivity.EXTRA_STARTER_DATA, getIntent().extras)
        startActivity(intent)
        finish()
        App.settings.increaseStartsCount()
    }

    /**
     * For each station, up to four optional logo URLs are fetched into DrawableCache, skipping
     * null ones. The channel logo is always passed to ImageLoader.
     */
    private fun preloadStreamPickerIcons() {
        for (station in model.stations) {

            station.getActiveHeaderLogoUrl()?.let {
                DrawableCache.fetchDrawble(it, null)
            }

            station.getHeaderLogoUrl()?.let {
                DrawableCache.fetchDrawble(it, null)
            }

            station.getChannelActiveLogo()?.let {
                DrawableCache.fetchDrawble(it, null)
            }

            station.getChannelInactiveLogo()?.let {
                DrawableCache.fetchDrawble(it, null)
            }

            ImageLoader.load(station.getChannelLogo())
        }
    }

    /**
     * Evaluated on every access rather than cached. The !! throws if App.ctx() returns null.
     */
    private val initialization: Subject<Initialization.State>
        get() = App.ctx()!!.initialization.state
}
