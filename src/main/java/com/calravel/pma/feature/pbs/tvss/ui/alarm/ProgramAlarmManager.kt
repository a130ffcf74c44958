/*
 * Keeps program reminders in step between SharedPreferences and the AlarmManager's signals.
 * setAlarmEnabled schedules or cancels a signal and stores or removes the listing's key, which
 * starts with its start time in epoch millis. On construction the class subscribes to signals and
 * schedules again each stored key still ahead, dropping the others. When a signal fires, onSignal
 * forgets its key and posts a notification titled with the program.
 */
package com.calravel.pma.feature.pbs.tvss.ui.alarm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calravel.R
import com.calravel.pma.common.alarm.AlarmManager
import com.calravel.pma.common.alarm.Signal
import com.calravel.pma.feature.pbs.tvss.data.dto.Listing
import com.calravel.pma.launchActivityPendingIntentSafe
import java.time.Instant

/**
 * Program reminders: a system alarm at a TV program's start that posts a notification naming the
 * program. Reminders are kept in preferences, so the bell shows them and they are scheduled again
 * when the app starts (the system forgets alarms on reboot).
 */
class ProgramAlarmManager(
    private val context: Context,
    private val alarmManager: AlarmManager,
) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    init {
        alarmManager.signals().subscribe(::onSignal)
        restoreAlarms()
    }

    /**
     * An undated listing has no key, so it counts as having no reminder.
     */
    fun hasAlarm(listing: Listing?): Boolean = listing?.dateTime != null && prefs.contains(keyOf(listing))

    /**
     * Sets or clears the reminder of [listing]; returns whether one is set now. A program that has
     * already started gets none.
     */
    fun setAlarmEnabled(listing: Listing?, enabled: Boolean): Boolean {
        val start = listing?.dateTime ?: return false
        // Cancelling builds a signal from the same key, title and start that scheduling uses.
        val signal = signalOf(keyOf(listing), listing.title.orEmpty(), start.millis)
        if (!enabled) {
            signal.cancel()
            prefs.edit().remove(keyOf(listing)).apply()
            return false
        }
        // A start at or before now gets no alarm and no stored key, so the result is false.
        if (!start.isAfterNow) return false
        signal.schedule(Instant.ofEpochMilli(start.millis))
        prefs.edit().putString(keyOf(listing), listing.title.orEmpty()).apply()
        return true
    }

    /**
     * The start millis come first so restoreAlarms can read them back with substringBefore('|');
     * for example, start 1000, id 7 and title News give "1000|7|News". Callers check dateTime
     * first, so the !! holds.
     */
    private fun keyOf(listing: Listing) = "${listing.dateTime!!.millis}|${listing.program_id}|${listing.title.orEmpty()}"

    private fun signalOf(key: String, title: String, startMillis: Long): Signal =
        alarmManager.createSignal()
            .putParam(PARAM_KEY, key)
            .putParam(PARAM_TITLE, title)
            .putParam(PARAM_START, startMillis.toString())

    /**
     * Schedules the stored reminders that are still ahead and forgets the others.
     */
    private fun restoreAlarms() {
        val now = System.currentTimeMillis()
        val editor = prefs.edit()
        for ((key, title) in prefs.all) {
            // A key whose prefix is not a number gives null and is removed, like a past start.
            val start = key.substringBefore('|').toLongOrNull()
            if (start == null || start <= now) {
                editor.remove(key)
            } else {
                signalOf(key, title as? String ?: "", start).schedule(Instant.ofEpochMilli(start))
            }
        }
        // All removals are applied together after every key is checked.
        editor.apply()
    }

    private fun onSignal(signal: Signal) {
        val key = signal.getParam(PARAM_KEY) ?: return
        // The key is removed before any check, so a fired reminder is forgotten even when no
        // notification can be shown.
        prefs.edit().remove(key).apply()
        val notifications = NotificationManagerCompat.from(context)
        if (!notifications.areNotificationsEnabled()) return
        // From Android O a notification needs a channel; creating it again with the same id on
        // each signal is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.pbs__reminder_channel_name), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_alarm)
            .setContentTitle(signal.getParam(PARAM_TITLE))
            .setContentText(context.getString(R.string.pbs__reminder_starting))
            .setContentIntent(context.launchActivityPendingIntentSafe())
            .setAutoCancel(true)
            .build()
        try {
            // The key's hash is the notification id, so each reminder has its own notification
            // under the shared tag; a SecurityException, such as when the notification permission
            // is missing, is caught and ignored.
            notifications.notify(NOTIFICATION_TAG, key.hashCode(), notification)
        } catch (e: SecurityException) {
            // notifications not permitted
        }
    }

    private companion object {
        const val PREFS = "program_alarms"
        const val CHANNEL_ID = "program_reminders"
        const val NOTIFICATION_TAG = "ProgramReminder"
        const val PARAM_KEY = "key"
        const val PARAM_TITLE = "title"
        const val PARAM_START = "start"
    }
}
