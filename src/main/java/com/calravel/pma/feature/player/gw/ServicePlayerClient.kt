/*
 * Each command either runs at once on the controller's transport controls or waits in pending
 * until a connection exists. The first waiting command starts a browser connection to
 * MediaService; onConnected builds a controller from the session token and runs the waiting
 * commands. If the connection fails, the waiting commands are dropped. If it is suspended,
 * controller and browser are both cleared, so the next command queues itself and connects again.
 */
package com.calravel.pma.feature.player.gw

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import com.calravel.pma.feature.player.service.media1.MediaService

/**
 * Transport commands sent through the media service's session, as a media browser client would
 * send them. Commands given before the connection is up are sent once it is.
 */
class ServicePlayerClient(private val context: Context) {
    private var browser: MediaBrowserCompat? = null
    private var controller: MediaControllerCompat? = null
    private val pending = ArrayList<(MediaControllerCompat.TransportControls) -> Unit>()

    fun play() = send { it.play() }

    fun pause() = send { it.pause() }

    fun stop() = send { it.stop() }

    fun skipToNext() = send { it.skipToNext() }

    fun skipToPrevious() = send { it.skipToPrevious() }

    fun seekTo(positionMs: Long) = send { it.seekTo(positionMs) }

    private fun send(command: (MediaControllerCompat.TransportControls) -> Unit) {
        val controller = controller
        if (controller != null) {
            command(controller.transportControls)
            return
        }
        pending += command
        // Only a command that finds no browser starts a connection; later commands wait on the
        // browser already connecting.
        if (browser == null) connect()
    }

    private fun connect() {
        browser = MediaBrowserCompat(
            context, ComponentName(context, MediaService::class.java),
            object : MediaBrowserCompat.ConnectionCallback() {
                override fun onConnected() {
                    val connected = MediaControllerCompat(context, browser!!.sessionToken)
                    controller = connected
                    // Waiting commands run in the order they were given, then the queue is emptied
                    // so none runs twice.
                    pending.forEach { it(connected.transportControls) }
                    pending.clear()
                }

                override fun onConnectionFailed() {
                    // Clearing browser lets the next command try a new connection rather than wait
                    // on a failed one.
                    browser = null
                    pending.clear()
                }

                override fun onConnectionSuspended() {
                    // With both cleared, send() takes the queue-and-connect path again.
                    controller = null
                    browser?.disconnect()
                    browser = null
                }
            },
            null
        ).also { it.connect() }
    }
}
