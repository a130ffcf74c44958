package com.calravel.pma.feature.main.view.live

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.calravel.App
import com.calravel.player.SbtPlayer
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.ui.webview.JsInterface
import com.calravel.pma.feature.player.Player

/**
 * The player bridge of a page's media controls (PMAPlayer.js): the page calls play() and pause()
 * of window.PmaAndroidPlayer, and while connected it hears of playback through
 * PMAPlayer.onStateChanged(playing). With a [segment] (an article page) the controls play that
 * segment, without one (a full web page channel) the live stream of the page's [station].
 */
class PmaPlayerJsInterface private constructor(
    private val webView: WebView,
    private val segment: Segment?,
    private val station: Station?
) : JsInterface() {

    private val player: Player
        get() = App.audioService

    private val callback = object : Player.Callback {
        override fun onPlayerStateChanged(playbackState: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            reportState()
        }
    }

    @JavascriptInterface
    fun play() = runOnUi {
        val segment = segment
        if (segment != null) player.playOnDemand(segment, null, true) else station?.let { player.playLive(it) }
    }

    @JavascriptInterface
    fun pause() = runOnUi {
        player.pause()
    }

    /**
     * Starts reporting playback to the page.
     */
    fun connect() {
        player.addCallback(callback)
        reportState()
    }

    fun disconnect() {
        player.removeCallback(callback)
    }

    private fun reportState() {
        val ours = if (segment != null) player.segment == segment else player.isLiveMode && player.station?.id == station?.id
        webView.evaluateJavascript("if (window.PMAPlayer) PMAPlayer.onStateChanged(${ours && player.isPlaying})", null)
    }

    companion object {
        const val INTERFACE_NAME = "PmaAndroidPlayer"

        fun installIn(webView: WebView, segment: Segment? = null, station: Station? = null): PmaPlayerJsInterface =
            PmaPlayerJsInterface(webView, segment, station).also { webView.addJavascriptInterface(it, INTERFACE_NAME) }
    }
}
