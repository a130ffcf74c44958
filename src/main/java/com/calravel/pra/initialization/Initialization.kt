/*
 * Runs the app's start-up steps on an io thread and reports progress as State values on a
 * serialized BehaviorSubject, so a late subscriber still sees the latest state. step checks
 * account deletion, the stored station group id, the station group load and the stored
 * credentials, in that order. It stops at the first state that needs the screen, and completes the
 * subject once all pass. The subject's own subscriber reruns the steps whenever RETRY or
 * RESTART_BRANDED is pushed into it. restart swaps in a fresh subject because a completed or
 * failed one cannot emit again.
 */
package com.calravel.pra.initialization

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.calravel.commons.android.app.Ctx
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.DebugOptions
import com.calravel.pma.StationService
import com.calravel.pma.feature.main.enitity.AccountDeletionManager
import com.calravel.pma.feature.main.interactor.OnApplicationLaunchHook
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit

/**
 * The app's start-up: the account-deletion check, the station group from the station back-end and
 * registration. The launcher screen follows [state] and answers through it (RETRY,
 * RESTART_BRANDED, and onComplete after registration); the subject completes when the app is
 * ready for its main screen.
 */
class Initialization(
    private val stationService: StationService,
    private val onApplicationLaunchHook: OnApplicationLaunchHook,
) {
    enum class State {
        STARTED,
        ACCOUNT_DELETION_IN_PROGRESS,
        ACCOUNT_DELETION_DONE,
        REQUESTING_STATION_SELECTION,
        REQUESTING_REGISTRATION,
        CONNECTION_ESTABLISHED,
        SERVICE_ERROR_RETRY,
        CONNECTION_ERROR,
        RETRY,
        RESTART_BRANDED,
    }

    var state: Subject<State> = newState()
        private set

    private var hadError = false

    /**
     * Subscribing here, before any screen does, ties the retry loop to this subject. RETRY from
     * the screen or from the timer in onLoadError reruns the steps on the same subject. The error
     * handler only logs.
     */
    private fun newState(): Subject<State> = BehaviorSubject.create<State>().toSerialized().also { subject ->
        subject.subscribe(
            { if (it == State.RETRY || it == State.RESTART_BRANDED) run(subject) },
            { Log.w(TAG, "Start-up failed", it) },
        )
    }

    fun start() {
        run(state)
    }

    /**
     * Runs the start-up again on a new subject, for a restart of the app.
     */
    fun restart() {
        hadError = false
        state = newState()
        start()
    }

    private fun run(subject: Subject<State>) {
        subject.onNext(State.STARTED)
        // step blocks on the network, so it runs on an io thread. An exception escaping it ends
        // the subject with onError, and only restart can start over after that.
        Completable.fromAction { step(subject) }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { subject.onError(it) })
    }

    private fun step(subject: Subject<State>) {
        when (onApplicationLaunchHook()) {
            // An account deletion in progress or just finished stops start-up at that state; only
            // NONE goes on to the station checks.
            AccountDeletionManager.Status.PROCESSING -> return subject.onNext(State.ACCOUNT_DELETION_IN_PROGRESS)
            AccountDeletionManager.Status.DONE -> return subject.onNext(State.ACCOUNT_DELETION_DONE)
            AccountDeletionManager.Status.NONE -> {}
        }
        if (StationService.stationGroupId(Ctx.get()).isEmpty) {
            return subject.onNext(State.REQUESTING_STATION_SELECTION)
        }
        try {
            // blockingGet turns a failed load into an exception, which goes to onLoadError instead
            // of ending the subject.
            stationService.getStationGroup().blockingGet()
        } catch (e: Exception) {
            return onLoadError(subject, e)
        }
        // CONNECTION_ESTABLISHED is pushed only when an earlier run on this subject failed to load
        // the station group. For example, CONNECTION_ERROR, then RETRY, then a successful load.
        if (hadError) {
            hadError = false
            subject.onNext(State.CONNECTION_ESTABLISHED)
        }
        val settings = SettingsProvider.getInstance()
        if (!DebugOptions.DISABLE_REGISTRATION && (settings.userLogin.isEmpty() || settings.userPassword.isEmpty())) {
            subject.onNext(State.REQUESTING_REGISTRATION)
        } else {
            // Completing ends start-up for this subject; later onNext calls on it, including
            // RETRY, are ignored.
            subject.onComplete()
        }
    }

    /**
     * Without a network the user chooses to retry; when the station back-end fails to answer it is
     * retried after a pause.
     */
    private fun onLoadError(subject: Subject<State>, e: Exception) {
        Log.w(TAG, "Station group not loaded", e)
        hadError = true
        if (!isNetworkConnected()) {
            subject.onNext(State.CONNECTION_ERROR)
        } else {
            subject.onNext(State.SERVICE_ERROR_RETRY)
            // After 5 seconds the timer pushes RETRY into the same subject, which its own
            // subscriber turns into a new run. CONNECTION_ERROR has no timer and waits for the
            // screen to send RETRY.
            Completable.timer(SERVICE_RETRY_DELAY_SEC, TimeUnit.SECONDS)
                .subscribe { subject.onNext(State.RETRY) }
        }
    }

    @Suppress("DEPRECATION")
    private fun isNetworkConnected(): Boolean {
        val manager = Ctx.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    companion object {
        private const val TAG = "Initialization"
        private const val SERVICE_RETRY_DELAY_SEC = 5L
    }
}
