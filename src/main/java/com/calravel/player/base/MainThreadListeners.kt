/*
 * Every event handed to this object is posted to the main looper and relayed from there to each
 * registered listener, so callbacks run on the main thread whichever thread raised the event. The
 * listener list is read when the posted task runs, not when the event arrives, so a listener added
 * or removed in between gets or misses that event accordingly. cleanQueue drops every relay that
 * has been posted but not yet run.
 */
package com.calravel.player.base

import android.os.Handler
import android.os.Looper
import com.calravel.player.SbtMediaItem
import com.calravel.player.SbtMediaSource
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import java.util.concurrent.CopyOnWriteArrayList

// relays player events to the registered listeners on the main thread
internal class MainThreadListeners : SbtPlayer.Listener {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Copy-on-write lets add and remove be called from any thread while a posted task iterates
     * over a stable snapshot.
     */
    private val listeners = CopyOnWriteArrayList<SbtPlayer.Listener>()

    override fun onPlayerStateChanged(state: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
        handler.post {
            listeners.forEach { it.onPlayerStateChanged(state, playWhenReady) }
        }
    }

    override fun onItemTransition(src: SbtMediaSource, item: SbtMediaItem, index: Int) {
        handler.post { listeners.forEach { it.onItemTransition(src, item, index) } }
    }

    override fun onError(error: SbtPlayerException) {
        handler.post { listeners.forEach { it.onError(error) } }
    }

    override fun onAdEvent(adEvent: SbtPlayer.AdEvent) {
        handler.post { listeners.forEach { it.onAdEvent(adEvent) } }
    }

    fun add(listener: SbtPlayer.Listener) {
        listeners.add(listener)
    }

    fun remove(listener: SbtPlayer.Listener) {
        listeners.remove(listener)
    }

    fun cleanQueue() {
        handler.removeCallbacksAndMessages(null)
    }
}
