package com.calravel.pma.feature.player.data.liverewind

import android.content.Context
import android.util.Log
import com.calravel.pma.common.rbm.data.Stations
import com.calravel.pma.common.rbm.data.startJavaLocalDayTime
import com.calravel.pma.feature.player.SkipStatus
import com.calravel.pma.feature.player.data.PlayerImpl
import com.calravel.service.StationsCacheService
import java.time.Instant
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

/**
 * Rewinding a live stream whose engine keeps a seekable window behind the live edge (an HLS live
 * stream with a DVR window plays in the on-demand engine, which reports the window as its
 * duration). While a window is there, the player's position, duration and seekable range are the
 * window's, seeking moves within it, and previous/next jump to the program starts of the station's
 * schedule inside it. Without a window every getter answers null and every seek false, and the
 * player uses its own values.
 */
class LiveRewind(
    @Suppress("unused") private val app: Context,
    private val player: PlayerImpl,
    private val stationsCacheService: StationsCacheService,
) {
    /** Program starts of the station's schedule (today and yesterday), loaded when live starts. */
    @Volatile
    private var programStarts: List<Instant> = emptyList()

    /** Counts schedule loads so that only the latest one sets [programStarts]. */
    private val scheduleRequest = AtomicInteger()

    private val window: Long?
        get() {
            val local = player.playerLocal
            val duration = local.duration
            val item = local.mediaSource.items.getOrNull(local.currentItemIndex)
            return if (player.isLiveMode && local.isStarted && item != null && !item.sbtMediaInfo.isAd && duration > 0) duration else null
        }

    fun getBufferDuration(): Long? = window

    fun getDuration(): Long? = window

    fun getPosition(): Long? = window?.let { player.playerLocal.position.coerceIn(0, it) }

    fun getSgRewindSkipStatus(): SkipStatus? {
        val window = window ?: return null
        val listened = listenedInstant(window)
        val now = Instant.now()
        val earliest = now.minusMillis(window)
        return SkipStatus(
            canSkipToPrevious = previousStart(listened, earliest) != null,
            canSkipToNext = programStarts.any { it.isAfter(listened) && it.isBefore(now) } || behindLive(window) > 0,
        )
    }

    fun onPlayerPlayLive() {
        notifyShift(0)
        val station = player.station ?: return
        val request = scheduleRequest.incrementAndGet()
        // The previous station's starts are dropped while this station's schedule loads.
        programStarts = emptyList()
        thread(name = "LiveRewindSchedule") {
            val starts = try {
                val zone = Stations.zoneOf(station)
                val today = Stations.currentJavaZdt(station).toLocalDate()
                listOf(today.minusDays(1), today)
                    .flatMap { stationsCacheService.getLiveSchedule(station.id, kotlinx.datetime.LocalDate(it.year, it.monthValue, it.dayOfMonth)) }
                    .map { startJavaLocalDayTime(it).atZone(zone).toInstant() }
                    .sorted()
            } catch (e: Exception) {
                Log.w(TAG, "No schedule for live rewind", e)
                emptyList()
            }
            synchronized(scheduleRequest) {
                if (scheduleRequest.get() == request) programStarts = starts
            }
        }
    }

    fun onPlayerStop() {
        notifyShift(0)
    }

    /** Seeks to the start of the program before the one being heard. */
    fun onPlayerPlaySgRewindPrev() {
        val window = window ?: return
        val earliest = Instant.now().minusMillis(window)
        val target = previousStart(listenedInstant(window), earliest) ?: earliest
        seek(window - (Instant.now().toEpochMilli() - target.toEpochMilli()))
    }

    /** Seeks to the start of the next program, or back to live when none is in the window. */
    fun onPlayerPlaySgRewindNext() {
        val window = window ?: return
        val listened = listenedInstant(window)
        val now = Instant.now()
        val target = programStarts.firstOrNull { it.isAfter(listened.plusSeconds(1)) && it.isBefore(now) }
        seek(if (target == null) window else window - (now.toEpochMilli() - target.toEpochMilli()))
    }

    fun seek(posMs: Long): Boolean {
        val window = window ?: return false
        val pos = posMs.coerceIn(0, window)
        player.playerLocal.seekTo(pos)
        notifyShift(-((window - pos) / 1000).toInt())
        return true
    }

    fun seekRelative(deltaMs: Long): Boolean {
        val position = getPosition() ?: return false
        return seek(position + deltaMs)
    }

    private fun behindLive(window: Long): Long = window - (getPosition() ?: window)

    private fun listenedInstant(window: Long): Instant = Instant.now().minusMillis(behindLive(window))

    /**
     * The start of the program heard, or of the one before when the program heard started less
     * than [RESTART_GRACE_MS] ago; null when that start is outside the window.
     */
    private fun previousStart(listened: Instant, earliest: Instant): Instant? =
        programStarts.lastOrNull { it.isBefore(listened.minusMillis(RESTART_GRACE_MS)) }
            ?.takeIf { !it.isBefore(earliest) }

    private fun notifyShift(shiftSeconds: Int) {
        if (player.sgRewindShiftSeconds != shiftSeconds) {
            player.onSgRewindShiftChanged(shiftSeconds)
        }
    }

    private companion object {
        const val TAG = "LiveRewind"
        const val RESTART_GRACE_MS = 3000L
    }
}
