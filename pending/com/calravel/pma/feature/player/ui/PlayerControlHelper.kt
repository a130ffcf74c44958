package com.calravel.pma.feature.player.ui

import com.calravel.App
import com.calravel.pma.common.rbm.entity.Segment

/**
 * What the player panel offers when nothing plays yet: a segment waiting to be played on demand
 * (a segment or page with audio that did not start by itself), or the selected channel live.
 */
object PlayerControlHelper {
    /** The screen on show has on-demand audio: the panel offers the enqueued segment. */
    @Volatile
    var onDemandForced: Boolean = false
        private set

    /** The segment the panel's prompt plays on demand. */
    object Enqueuer {
        @get:JvmName("enqueuedSegmentValue")
        @set:JvmName("enqueuedSegmentValue")
        @Volatile
        var enqueuedSegment: Segment? = null

        fun getEnqueuedSegment(): Segment? = enqueuedSegment

        fun setEnqueuedSegment(segment: Segment?) {
            enqueuedSegment = segment
        }
    }

    @JvmStatic
    fun forceOnDemandVisibility(force: Boolean) {
        onDemandForced = force
    }

    /** Plays the selected channel live in place of anything enqueued. */
    @JvmStatic
    fun playStationForQueue() {
        Enqueuer.enqueuedSegment = null
        onDemandForced = false
        App.audioService.playLive()
    }
}
