package com.calravel.pma.feature.alarm.view

import android.content.Context
import android.content.Intent
import com.calravel.pma.feature.alarm.data.AlarmService
import com.calravel.pma.feature.pbs.tvss.ui.alarm.ProgramAlarmManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * After the device starts, schedules the alarm clock, the sleep timer and the program reminders
 * again (the system forgets alarms on reboot).
 */
@AndroidEntryPoint
class StartupReceiver : Hilt_StartupReceiver() {
    @Inject
    lateinit var alarmService: AlarmService

    @Inject
    lateinit var programAlarmManager: ProgramAlarmManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return
        alarmService.restoreAlarms()
    }
}
