/*
 * Holds one membership record; access needs status exactly "On" (case-sensitive) and the current
 * time strictly between startDate and gracePeriod, while expireDate is not consulted.
 */
package com.calravel.pma.common.pbsmvaultapi.api

import java.time.ZonedDateTime

data class MembershipInfo(
    val status: String,
    val startDate: ZonedDateTime,
    val gracePeriod: ZonedDateTime,
    val expireDate: ZonedDateTime,
    val pid: String?
) {
    fun hasAccess(): Boolean {
        val now = ZonedDateTime.now()
        return status == STATUS_ON && (startDate.isBefore(now) && gracePeriod.isAfter(now))
    }

    companion object {
        const val STATUS_ON = "On"
        private val PAST_DATE = ZonedDateTime.now().minusYears(100)

        /**
         * Dates a century in the past, plus status "off", make hasAccess false.
         */
        internal fun expiredAndDisabled() = MembershipInfo("off", PAST_DATE, PAST_DATE, PAST_DATE, null)
    }
}
