/*
 * SimpleXML target for one day's schedule; RbmScheduleLoader reads it, then stamps each entry.
 */
package com.calravel.rbm.impl

import com.calravel.pma.common.rbm.entity.Schedule
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

/**
 * A station's schedule of one day: `<schedules><schedule>…</schedule></schedules>`.
 */
@Root(name = "schedules", strict = false)
class SchedulesResponse {
    /**
     * Inline: entries sit directly under the root; none leaves the empty list.
     */
    @field:ElementList(entry = "schedule", inline = true, required = false)
    var schedules: MutableList<Schedule> = mutableListOf()
}
