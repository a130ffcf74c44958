/*
 * Loads the segment feed for a station layout on the IO dispatcher. It wraps the model's feed, or
 * whatever it throws, in a Result, so callers handle failure without try and catch.
 */
package com.calravel.pma.feature.main.logic

import com.calravel.model.Model
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.enitity.SegmentFeed
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class LoadSegmentUseCase @Inject constructor(
    private val model: Model,
) {
    internal suspend operator fun invoke(
        station: Station?,
        stationLayout: StationLayout,
    ): Result<SegmentFeed> = withContext(Dispatchers.IO) {
        try {
            return@withContext Result.success(
                model.loadSegments(station, stationLayout)
            )
        } catch (e: Throwable) {
            return@withContext Result.failure(e)
        }
    }
}
