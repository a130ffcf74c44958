package com.calravel.pma.feature.alarm.interactor

import com.calravel.pma.feature.alarm.data.AlarmService
import javax.inject.Inject

/**
 * Sets the alarm clock's time of day.
 */
class ChangeAlarmTimeUseCase @Inject constructor(private val alarmService: AlarmService) {
    operator fun invoke(hour: Int, minute: Int) {
        alarmService.setAlarmTime(hour, minute)
    }
}
