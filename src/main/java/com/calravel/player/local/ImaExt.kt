/*
 * Turns IMA ad events into the player's own ad events, keeping only start, skip and click and
 * returning null for every other type. When the event carries an ad, its position (pre, mid or
 * post) comes from the ad pod's time offset. Otherwise it is inferred from where the ExoPlayer
 * content position sits relative to the start and end of the content.
 */
package com.calravel.player.local

import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.google.ads.interactivemedia.v3.api.Ad
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayer.AdEvent as SbtAdEvent
import kotlin.math.abs

private typealias ImaAdEventType = AdEvent.AdEventType

internal object ImaExt {
    private const val TAG = "ImaExt"

    fun convertEvent(
        adEvent: AdEvent,
        exoPlayer: ExoPlayer,
    ): SbtAdEvent? = toSbtAdEventType(adEvent.type)?.let { event(it, adEvent, exoPlayer) }

    private fun toSbtAdEventType(imaEvent: ImaAdEventType): SbtAdEvent.EventType? =
        when (imaEvent) {
            ImaAdEventType.STARTED -> SbtAdEvent.EventType.START
            ImaAdEventType.SKIPPED -> SbtAdEvent.EventType.SKIP
            ImaAdEventType.CLICKED -> SbtAdEvent.EventType.CLICK
            else -> null
        }

    private fun event(
        sbtAdEventType: SbtAdEvent.EventType,
        imaAdEvent: AdEvent,
        exoPlayer: ExoPlayer,
    ) = SbtAdEvent(
        sbtAdEventType,
        imaAdEvent.ad?.getAdType() ?: inferAdType(exoPlayer),
    )

    /**
     * IMA gives pre-roll pods an offset of 0 and post-roll pods a negative one; any positive
     * offset is treated as a mid-roll.
     */
    private fun Ad.getAdType(): SbtAdEvent.AdType {
        val timeOffset = adPodInfo.timeOffset
        return when {
            timeOffset == 0.0 -> SbtAdEvent.AdType.PRE
            timeOffset < 0 -> SbtAdEvent.AdType.POST
            else -> SbtAdEvent.AdType.MID
        }
    }

    /**
     * Within 2000 ms of the content start counts as pre-roll, and this wins when both tests hold.
     * Within 2000 ms of a known end on non-live content counts as post-roll. E.g. position 1500
     * gives PRE; duration 60000 with position 59000 gives POST; position 30000 gives MID.
     */
    private fun inferAdType(exo: ExoPlayer): SbtAdEvent.AdType {
        val duration = exo.contentDuration
        val position = exo.contentPosition

        val deltaMs = 2000
        val isPreRoll = position <= deltaMs
        val isPostRoll =
            duration != C.TIME_UNSET && abs(duration - position) <= deltaMs && !exo.isCurrentWindowLive

        return when {
            isPreRoll -> SbtAdEvent.AdType.PRE
            isPostRoll -> SbtAdEvent.AdType.POST
            else -> SbtAdEvent.AdType.MID
        }
    }
}
