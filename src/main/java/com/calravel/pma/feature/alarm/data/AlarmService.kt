package com.calravel.pma.feature.alarm.data

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.SimplePreferences
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.common.alarm.AlarmManager
import com.calravel.pma.common.alarm.AlarmManagerContext
import com.calravel.pma.common.alarm.Signal
import com.calravel.pma.launchActivityPendingIntentSafe
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * The alarm clock (wake to the station) and the sleep timer (stop playback at a set time), both
 * scheduled as system alarms through the shared alarm context. The alarm clock goes off every day
 * at its time until disabled.
 */
class AlarmService(context: Context) {
    private val context: Context = context.applicationContext
    private val alarmSettings = AlarmSettings(this.context)
    private val alarmManager: AlarmManager = AlarmManagerContext.getSharedInstance(this.context).createManager(TARGET)

    private val settings: SettingsProvider
        get() = SettingsProvider.getInstance()

    init {
        alarmManager.signals()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onSignal)
    }

    val alarmHour: Int get() = alarmSettings.hour.get()
    val alarmMinute: Int get() = alarmSettings.minute.get()
    val isAlarmEnabled: Boolean get() = alarmSettings.enabled.get()

    /**
     * Sets the alarm clock's time of day; an enabled alarm moves to it.
     */
    fun setAlarmTime(hour: Int, minute: Int) {
        alarmSettings.hour.set(hour)
        alarmSettings.minute.set(minute)
        if (isAlarmEnabled) scheduleWake()
    }

    fun setAlarmEnabled(enabled: Boolean) {
        alarmSettings.enabled.set(enabled)
        if (enabled) scheduleWake() else signal(TYPE_WAKE).cancel()
    }

    /**
     * The next time the alarm clock goes off: its time today, or tomorrow when that has passed.
     */
    fun nextAlarmTime(now: ZonedDateTime = ZonedDateTime.now(ZoneId.systemDefault())): Instant {
        val today = now.with(LocalTime.of(alarmHour, alarmMinute))
        return (if (today.isAfter(now)) today else today.plusDays(1)).toInstant()
    }

    /**
     * Stops playback at [time] (epoch milliseconds).
     */
    fun enableSleepTimer(time: Long) {
        settings.sleepTimerTime.set(time)
        signal(TYPE_SLEEP).schedule(Instant.ofEpochMilli(time))
    }

    fun disableSleepTimer() {
        signal(TYPE_SLEEP).cancel()
        settings.sleepTimerTime.set(0L)
    }

    /**
     * After a reboot the system has forgotten the alarms: schedules them again. A sleep timer
     * whose time passed meanwhile is switched off.
     */
    fun restoreAlarms() {
        if (isAlarmEnabled) scheduleWake()
        if (settings.isSleepTimerEnabled) {
            val time = settings.sleepTimerTime.get()
            if (time > System.currentTimeMillis()) {
                enableSleepTimer(time)
            } else {
                settings.setSleepTimerEnabled(false)
            }
        }
    }

    private fun scheduleWake() {
        signal(TYPE_WAKE).schedule(nextAlarmTime())
    }

    private fun signal(type: String): Signal = alarmManager.createSignal().putParam(PARAM_TYPE, type)

    private fun onSignal(signal: Signal) {
        when (signal.getParam(PARAM_TYPE)) {
            TYPE_WAKE -> {
                showWakeNotification()
                goOff()
                if (isAlarmEnabled) scheduleWake()
            }
            TYPE_SLEEP -> {
                settings.setSleepTimerEnabled(false)
                settings.sleepTimerTime.set(0L)
                App.audioService.stop()
            }
        }
    }

    /**
     * A full-screen notification brings the app up over the lock screen.
     */
    private fun showWakeNotification() {
        val manager = NotificationManagerCompat.from(context)
        if (!manager.areNotificationsEnabled()) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.menu_alarm_clock_title), NotificationManager.IMPORTANCE_HIGH)
            )
        }
        val intent = context.launchActivityPendingIntentSafe()
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.menu_alarm_icon)
            .setContentTitle(context.getString(R.string.menu_alarm_clock_title))
            .setContentText(context.getString(R.string.app_name))
            .setCategory(NotificationCompat.CATEGORY_ALARM)
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(intent)
            .setFullScreenIntent(intent, true)
            .setAutoCancel(true)
            .build()
        try {
            manager.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            // Notifications were refused meanwhile; the station still plays.
        }
    }

    private class AlarmSettings(context: Context) : SimplePreferences(context, "alarm") {
        val hour: Pref<Int> = pref("hour", Int::class.java, 7)
        val minute: Pref<Int> = pref("minute", Int::class.java, 0)
        val enabled: Pref<Boolean> = pref("enabled", Boolean::class.java, false)
    }

    companion object {
        private const val TARGET = "AlarmService"
        private const val PARAM_TYPE = "type"
        private const val TYPE_WAKE = "wake"
        private const val TYPE_SLEEP = "sleep"
        private const val CHANNEL_ID = "alarm"
        private const val NOTIFICATION_ID = 0x414c

        /**
         * Starts the live station: the one the player holds, else the one the live screen shows.
         */
        @JvmStatic
        fun goOff() {
            val player = App.audioService
            if (player.station == null) {
                player.setLiveDataAndSwitch(App.ctx()!!.model().liveSelectedStation)
            }
            player.playLive()
        }
    }
}
