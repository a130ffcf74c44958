package com.calravel.pma.feature.alarm.data

import android.content.Context

import com.calravel.configuration.SettingsProvider

/**
 * The alarm clock (wake to the station) and the sleep timer (stop playback at a set time).
 */
class AlarmService(context: Context) {
    private val context: Context = context.applicationContext

    private val settings: SettingsProvider
        get() = SettingsProvider.getInstance()

    /**
     * Stops playback at [time] (epoch milliseconds).
     */
    fun enableSleepTimer(time: Long) {
        settings.sleepTimerTime.set(time)
    }

    fun disableSleepTimer() {
        settings.sleepTimerTime.set(0L)
    }
}
