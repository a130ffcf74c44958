package com.calravel.pma.feature.floridachannelschedule.interactor

import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.api.getString
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.floridachannelschedule.data.Parser
import com.calravel.pma.feature.floridachannelschedule.data.toFeedEntries

/**
 * Loads a channel schedule document (a layout's direct feed) and turns its entries into segments.
 */
class FloridaChannelScheduleApi(
    private val httpClient: HttpClient,
    private val toSegment: (ScheduleEntry) -> Segment
) {
    suspend fun load(url: String): List<Segment> =
        Parser().parse(httpClient.getString(url))
            .channels
            .flatMap { it.toFeedEntries() }
            .map(toSegment)
}
