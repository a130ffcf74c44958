package com.calravel.pra.metrics

import com.calravel.pma.common.rbm.entity.Station

object MetricsHelper {
    /**
     * A screen's own name for metrics, passed in its arguments.
     */
    const val EXTRA_OVERRIDE_SCREEN_NAME = "com.calravel.metrics.OVERRIDE_SCREEN_NAME"

    private const val SEARCH_STATION_NAME = "Search"

    @JvmStatic
    fun navigationViewScreenName(title: String?): String = "Web: ${title.orEmpty()}"

    /**
     * The station that search results are reported under.
     */
    @JvmStatic
    fun createFakeSearchStation(): Station = Station().apply { name = SEARCH_STATION_NAME }
}
