package com.calravel.pma.feature.player.data

import android.os.Handler
import android.os.Looper
import com.calravel.pma.feature.player.Player
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the registered timeline listeners about the player every [PERIOD_MS] on the main thread,
 * for as long as there are listeners. ensureWorkingState() starts or stops the ticking to match.
 */
internal class TimelineScanner(private val player: Player) {
    val listeners: MutableList<Player.OnTimelineChangeListener> = CopyOnWriteArrayList()
    private val handler = Handler(Looper.getMainLooper())
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            listeners.forEach { it.onTimelineChanged(player) }
            handler.postDelayed(this, PERIOD_MS)
        }
    }

    fun ensureWorkingState() {
        if (listeners.isNotEmpty() && !running) {
            running = true
            handler.post(tick)
        } else if (listeners.isEmpty() && running) {
            running = false
            handler.removeCallbacks(tick)
        }
    }

    companion object {
        const val PERIOD_MS = 500L
    }
}
