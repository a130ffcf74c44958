package com.calravel.pra.metrics

import android.app.Application
import android.content.Context
import com.calravel.model.MetricsModel
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pra.metrics.google.Analytics

/**
 * The app's metrics: screens and opened segments, reported through Analytics.
 */
class Metrics(app: Application) : MetricsModel {
    private val analytics = Analytics()

    override fun analytics(): Analytics = analytics

    override fun setScreenName(context: Context?, name: String) {
        analytics.screenView(name)
    }

    override fun openSegment(segment: Segment, parentName: String?) {
        analytics.openSegment(segment.title, parentName)
    }
}

/**
 * The name a layout is reported under: its header title, else its type and sort order.
 */
fun sectionName(stationLayout: StationLayout): String =
    stationLayout.headerTitle ?: "${stationLayout.layoutType}_${stationLayout.sortOrder}"
