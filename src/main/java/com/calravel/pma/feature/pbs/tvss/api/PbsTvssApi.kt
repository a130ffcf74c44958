package com.calravel.pma.feature.pbs.tvss.api

import com.calravel.pma.feature.pbs.tvss.ScheduleManager

/**
 * What the TV schedule feature offers the screens.
 */
interface PbsTvssApi {
    fun scheduleManager(): ScheduleManager
}
