package com.calravel.pma.common.alarm

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.AlarmManagerCompat
import androidx.core.content.ContextCompat

import com.calravel.commons.extension.android.app.PendingIntents
import com.calravel.pma.launchActivityPendingIntentSafe

import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.subjects.PublishSubject

import java.time.Instant

/**
 * System alarm manager wrapper.
 * Responsible for translation between object `Signal` and its uri representation,
 * schedule or cancel signal in the OS, and stream with appearing signals.
 */
class AlarmManagerContext private constructor(
    private val app: Application,
) {
    /**
     * Throws IllegalStateException at construction when the system does not supply an
     * AlarmManager.
     */
    private val alarmManager:
        android.app.AlarmManager =
        checkNotNull(
            ContextCompat.getSystemService(
                app,
                android.app.AlarmManager::class.java,
            ),
        ) { "AlarmManager is not available" }
    /**
     * Hot stream: a signal posted while nobody subscribes is dropped, and it is not replayed to
     * later subscribers.
     */
    private val eventBus = PublishSubject.create<Signal>()

    /**
     * Provides a new AlarmManager instance bound to the signals with corresponding target.
     */
    fun createManager(target: String): AlarmManager =
        AlarmManager(
            this,
            target,
            eventBus
                .toFlowable(BackpressureStrategy.BUFFER)
                .filter { it.target == target },
        )

    // region INTERNALs

    @SuppressLint("MissingPermission")
    internal fun schedule(
        signal: Signal,
        instant: Instant,
    ) {
        // An alarm clock needs a show intent, which here launches the app's activity.
        val intent = app.launchActivityPendingIntentSafe()
        AlarmManagerCompat.setAlarmClock(
            alarmManager,
            instant.toEpochMilli(),
            intent,
            createOperation(signal),
        )
    }

    internal fun cancel(signal: Signal) {
        val operation = createOperation(signal)
        alarmManager.cancel(operation)
    }

    /**
     * Both schedule and cancel rebuild the operation from the signal. Intent matching uses the
     * receiver component and the data uri, so the target and payload must match for cancel to find
     * the alarm. FLAG_CANCEL_CURRENT replaces an earlier matching PendingIntent.
     */
    internal fun createOperation(signal: Signal): PendingIntent {
        // The signal encoded as uri
        val signalUri = toUri(signal)

        // Create intent targeted specifically to the AlarmReceiver
        val alarmIntent =
            Intent(app, AlarmReceiver::class.java)
                .setData(signalUri)

        return PendingIntents.getBroadcast(
            app,
            alarmIntent,
            PendingIntent.FLAG_CANCEL_CURRENT,
        )
    }

    internal fun postReceivedSignal(data: Uri) {
        // Converts a signal replicated in the uri format by the system
        // and posts it to a stream to allow for some reaction within the application
        eventBus.onNext(fromUri(data))
    }

    // endregion

    // region UTILS

    internal fun fromUri(uri: Uri): Signal {
        // The scheme is compared ignoring case. The authority must equal the package name exactly.
        require(ALARM_URI_SCHEME.equals(uri.scheme, true)) { "scheme should be:$ALARM_URI_SCHEME" }
        require(app.packageName == uri.authority) { "authority should be app package id" }
        require(uri.pathSegments.isNotEmpty()) { "wrong path structure" }

        val targetIndex = if (uri.pathSegments.size == 2) 1 else 0
        val target = uri.pathSegments[targetIndex]
        require(target.isNotEmpty()) { "target identifier name is empty" }

        return Signal(target).apply {
            // Each distinct key is read once, and getQueryParameter keeps only its first value.
            uri.queryParameterNames.forEach { key ->
                putParam(key, uri.getQueryParameter(key))
            }
        }
    }

    internal fun toUri(signal: Signal): Uri =
        Uri
            .Builder()
            .scheme(ALARM_URI_SCHEME)
            .authority(app.packageName)
            .appendPath(signal.target)
            .apply { signal.payload.forEach { (key, value) -> appendQueryParameter(key, value) } }
            .build()

    // endregion
    companion object {
        private const val TAG = "AlarmManagerContext"

        /** Scheme for building populated signal link in Uri format. */
        const val ALARM_URI_SCHEME = "alarm"

        // Created lazily without synchronization, and holds only the Application.
        private var instance: AlarmManagerContext? = null

        /**
         * Provides a shared instance of the AlarmManagerContext.
         */
        @JvmStatic
        fun getSharedInstance(context: Context): AlarmManagerContext = instance ?: AlarmManagerContext(context.applicationContext as Application).also { instance = it }
    }
}
