/*
 * Starts a flexible Play in-app update at most once per process. The first call to
 * checkForUpdateAvailability sets a shared flag, registers a result launcher on the activity, and
 * then collects the Play update manager's flow in the activity's lifecycleScope. Every emitted
 * result is logged. An Available result that is not already downloading or installing starts a
 * flexible update through the launcher, and a Downloaded result is completed. Errors from the flow
 * are logged and replaced by NotAvailable.
 */
package com.calravel.pma.feature.main.view

import android.app.Activity
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestUpdateFlow
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Helper class to initiate automatic in-app update (flexible) process when user runs the app
 * and the app detects that the update process has not yet been initiated.
 */
object InAppUpdateHelper {

    private const val TAG = "InAppUpdateHelper"

    /**
     * Read once, when the object is first used, so changing the tag's log level later has no
     * effect in the running process.
     */
    private val loggable = Log.isLoggable(TAG, Log.DEBUG)

    /**
     * Process-wide flag shared by every activity that calls in; it is never reset, so a recreated
     * or second activity does not check again.
     */
    private var wasRunAlready = false

    /**
     * Test-and-set: it returns the previous value and marks the flag, so the first call returns
     * false and every later call returns true.
     */
    private fun getWasRunAlready(): Boolean {
        val readValue = wasRunAlready
        wasRunAlready = true
        return readValue
    }

    /**
     * Collects the in-app update flow and starts a flexible update when one is available,
     * completing it once it has been downloaded.
     */
    fun checkForUpdateAvailability(activity: AppCompatActivity) {
        if (getWasRunAlready()) {
            return
        }

        // AndroidX throws if registerForActivityResult is called once the activity has reached
        // STARTED, so callers must invoke this from onCreate or earlier. The callback only logs
        // the outcome.
        val activityResultLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    log("Update Successful")
                }

                Activity.RESULT_CANCELED -> {
                    log("Update cancelled")
                }

                // Play's own result code for a failed update, separate from the platform OK and
                // CANCELED codes.
                com.google.android.play.core.install.model.ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                    log("Update Failed")
                }

                else -> {
                    log("Unknown result")
                }
            }
        }

        val manager = AppUpdateManagerFactory.create(activity)
        // The collection is cancelled together with lifecycleScope when the activity is destroyed.
        activity.lifecycleScope.launch {
            // collectLatest cancels an unfinished handler when the next result arrives. Because
            // catch sits before it, only upstream errors are recovered.
            manager.requestUpdateFlow()
                .catch { recover(it) }
                .collectLatest { result: AppUpdateResult ->
                    log(getLogMessage(result))
                    if (result is AppUpdateResult.Available) {
                        val installStatus = result.updateInfo.installStatus()
                        if (installStatus == InstallStatus.DOWNLOADING ||
                            installStatus == InstallStatus.INSTALLING) {

                            // The update is already downloading or installing,
                            // so it is not started again.
                            return@collectLatest
                        }
                        // runCatching keeps a Crashlytics failure, for example when no default
                        // Firebase app exists, from preventing the update from starting.
                        runCatching {
                            FirebaseCrashlytics.getInstance().log("Install Status: $installStatus")
                        }
                        result.startFlexibleUpdate(activityResultLauncher)
                    } else if (result is AppUpdateResult.Downloaded) {
                        // Triggers installation of the update that has finished downloading.
                        result.completeUpdate()
                    }
                }
        }
    }

    /**
     * Used from catch: it logs the throwable and emits NotAvailable, so the collector logs "Update
     * not available" and the flow completes instead of failing the coroutine.
     */
    private suspend fun FlowCollector<AppUpdateResult>.recover(tr: Throwable) {
        log(tr)
        emit(AppUpdateResult.NotAvailable)
    }

    private fun getLogMessage(result: AppUpdateResult): String {
        // The when is exhaustive over the sealed result type, so no else branch is needed;
        // NotAvailable is an object and is matched by equality.
        return when (result) {
            is AppUpdateResult.Available ->
                "Update available"

            is AppUpdateResult.Downloaded ->
                "Update downloaded"

            is AppUpdateResult.InProgress ->
                "Update in progress: ${getDebugInfo(result)}"

            AppUpdateResult.NotAvailable ->
                "Update not available"
        }
    }

    /**
     * For example, with 1200000 of 5000000 bytes received, this gives the numeric status code
     * followed by "downloaded: 1200000, total: 5000000".
     */
    private fun getDebugInfo(inProgress: AppUpdateResult.InProgress): String {
        val installState = inProgress.installState
        return "status: ${installState.installStatus()}, " +
                "downloaded: ${installState.bytesDownloaded()}, " +
                "total: ${installState.totalBytesToDownload()}"
    }

    /**
     * Accepts any object, including a Throwable or null; a null message is logged as "null".
     */
    private fun log (message: Any?) {
        if (loggable) {
            Log.d(
                InAppUpdateHelper.TAG,
                message.toString()
            )
        }
    }
}
