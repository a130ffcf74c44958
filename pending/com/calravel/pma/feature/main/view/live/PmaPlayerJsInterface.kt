package com.calravel.pma.feature.main.view.live

import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.calravel.App
import com.calravel.player.SbtPlayer
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.main.ui.webview.JsInterface
import com.calravel.pma.feature.player.Player

/**
 * The player bridge of a web page: the page calls window.PmaAndroidPlayer.play() and pause(), and
 * while connected the app reports whether it plays through PMAPlayer.onStateChanged(playing).
 * With a segment (an article page) play starts that segment; without one the player goes on with
 * what it has.
 */
class PmaPlayerJsInterface private constructor(
    private val webView: WebView,
    private val segment: Segment?
) : JsInterface() {

    private val player: Player
        get() = (webView.context.applicationContext as App).player

    private val callback = object : Player.Callback {
        override fun onPlayerStateChanged(playbackState: SbtPlayer.PlaybackState, playWhenReady: Boolean) {
            reportState()
        }
    }

    @JavascriptInterface
    fun play() = runOnUi {
        val segment = segment
        if (segment != null && player.segment != segment) {
            player.playOnDemand(segment, null, true)
        } else {
            player.play()
        }
    }

    @JavascriptInterface
    fun pause() = runOnUi {
        player.pause()
    }

    fun connect() {
        player.addCallback(callback)
        reportState()
    }

    fun disconnect() {
        player.removeCallback(callback)
    }

    private fun reportState() {
        val playing = player.isPlaying && (segment == null || player.segment == segment)
        webView.evaluateJavascript("if (window.PMAPlayer) PMAPlayer.onStateChanged($playing);", null)
    }

    companion object {
        const val INTERFACE_NAME = "PmaAndroidPlayer"

        fun installIn(webView: WebView, segment: Segment? = null): PmaPlayerJsInterface =
            PmaPlayerJsInterface(webView, segment).also {
                webView.addJavascriptInterface(it, INTERFACE_NAME)
            }
    }
}
