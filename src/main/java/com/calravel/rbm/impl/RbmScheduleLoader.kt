package com.calravel.rbm.impl

import com.calravel.pma.common.rbm.entity.Schedule
import kotlinx.datetime.LocalDate

object RbmScheduleLoader {

    /**
     * The station's program slots of the day, each marked with the station and the day.
     */
    @JvmStatic
    fun loadSchedules(baseUrl: String, stationId: Int, day: LocalDate): List<Schedule> =
        SimpleXmlHttpClient.doRequest(SchedulesResponse::class.java, "$baseUrl/stations/$stationId/schedules.xml?date=$day")
            .schedules
            .onEach {
                it.stationId = stationId
                it.day = day
            }
}
