package com.calravel.pma.feature.main.interactor

import com.calravel.R
import com.calravel.common.ktx.java.time.ClosedTimeInterval
import com.calravel.commons.android.app.Ctx
import com.calravel.pma.common.rbm.data.SegmentShortInfo
import io.reactivex.rxjava3.core.Completable
import java.time.Duration
import java.time.ZonedDateTime
import java.util.Optional
import java.util.concurrent.TimeUnit

object NewsRiverPageInteractor {

    /**
     * The index of the first segment airing now.
     */
    fun indexOfCurrent(infos: List<SegmentShortInfo>, now: ZonedDateTime = ZonedDateTime.now()): Optional<Int> {
        val index = infos.indexOfFirst {
            ClosedTimeInterval(it.startDate, it.endDate).relationOf(now) == ClosedTimeInterval.Relation.INSIDE
        }
        return if (index == -1) Optional.empty() else Optional.of(index)
    }

    /**
     * Completes when the river is due to load again: at the next start or end of a segment, and
     * at the latest after the river refresh period.
     */
    fun scheduleNextReload(infos: List<SegmentShortInfo>): Completable =
        Completable.timer(nextReloadDelayMillis(infos, ZonedDateTime.now(), refreshPeriodMillis()), TimeUnit.MILLISECONDS)

    internal fun nextReloadDelayMillis(infos: List<SegmentShortInfo>, now: ZonedDateTime, periodMillis: Long): Long {
        val nextBoundary = infos
            .flatMap { listOfNotNull(it.startDate, it.endDate) }
            .filter { now < it }
            .minOfOrNull { Duration.between(now, it).toMillis() }
        return nextBoundary?.coerceAtMost(periodMillis) ?: periodMillis
    }

    private fun refreshPeriodMillis(): Long = 1000L * 60 * Ctx.resInt(R.integer.riverRefreshPeriodMinutes)
}
