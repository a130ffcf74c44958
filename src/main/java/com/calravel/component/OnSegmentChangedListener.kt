package com.calravel.component

import com.calravel.pma.common.rbm.entity.Segment

/**
 * Told when the player moves on to another segment.
 */
fun interface OnSegmentChangedListener {
    fun onSegmentChanged(segment: Segment)
}
