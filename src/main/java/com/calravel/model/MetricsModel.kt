/*
 * Screen-name and segment-open tracking, plus access to the analytics object behind it.
 */
package com.calravel.model

import android.content.Context
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pra.metrics.google.Analytics

interface MetricsModel {
    fun analytics(): Analytics

    fun setScreenName(context: Context?, name: String)

    fun openSegment(segment: Segment, parentName: String?)
}
