/*
 * Requests audio focus for media playback and pauses or resumes the app's audio service as focus
 * changes. One focus request is built once, with music/media attributes and a listener posted on a
 * Handler, and both request() and cancel() reuse it. A transient loss records the time it
 * happened. If focus returns within 15 seconds, playback resumes. While such a loss is still
 * recent, cancel() keeps the request.
 */
package com.calravel.pma.feature.player.data

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.util.Log

import androidx.core.content.getSystemService
import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import com.calravel.App
import com.calravel.pma.feature.player.ui.VideoPlayerView

class AudioFocusHelper(ctx: Context) {
    private val handler = Handler()
    private val afListener =
        AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
            val audioService = App.audioService
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    // Playback resumes only if a transient loss happened less than the timeout
                    // ago. A gain after a permanent loss, or after a long transient one, leaves
                    // playback paused, and the recorded time is always cleared.
                    if (isLastLossTransient()) audioService.resume()
                    resetLossTransient()
                }
                // A permanent loss does not record a time, so a later gain will not resume
                // playback. YouTube content, as judged by VideoPlayerView.isYouTube, is not paused
                // here.
                AudioManager.AUDIOFOCUS_LOSS ->
                    if (!VideoPlayerView.isYouTube(audioService)) audioService.pause()
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    setupLossTransient()
                    audioService.pause()
                }
                // Ducking is handled like a transient loss. With setWillPauseWhenDucked(true), the
                // system does not lower the volume, so this code pauses instead.
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    setupLossTransient()
                    audioService.pause()
                }
                else ->
                    Log.w(TAG, "Unexpected value: $focusChange")
            }
        }
    private var timeOfLastLossTrans: Long = 0
    private val audioManager: AudioManager = requireNotNull(ctx.getSystemService<AudioManager>())
    private val afRequest: AudioFocusRequestCompat = AudioFocusRequestCompat.Builder(AudioManagerCompat.AUDIOFOCUS_GAIN)
        .setWillPauseWhenDucked(true)
        .setOnAudioFocusChangeListener(this.afListener, this.handler)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributesCompat.USAGE_MEDIA)
                .build()
        )
        .build()

    fun request() {
        // Abandoning first drops any earlier hold of the same request before asking again.
        AudioManagerCompat.abandonAudioFocusRequest(this.audioManager, this.afRequest)
        AudioManagerCompat.requestAudioFocus(this.audioManager, this.afRequest)
    }

    fun cancel() {
        // While a transient loss is recent, focus is kept so that the expected AUDIOFOCUS_GAIN can
        // still arrive and resume playback.
        if (!isLastLossTransient())
            AudioManagerCompat.abandonAudioFocusRequest(this.audioManager, this.afRequest)
    }

    private fun setupLossTransient() {
        timeOfLastLossTrans = System.currentTimeMillis()
    }

    private fun resetLossTransient() {
        timeOfLastLossTrans = 0
    }

    /**
     * For example, a loss at 100000 ms and a check at 110000 gives 10000 < 15000, which is true.
     * With the reset value 0, the difference is the whole clock value, which is false.
     */
    private fun isLastLossTransient(): Boolean =
        System.currentTimeMillis() - timeOfLastLossTrans < AUDIOFOCUS_LOSS_TRANSIENT_TIMEOUT

    companion object {
        private const val TAG = "AudioFocusHelper"

        private const val AUDIOFOCUS_LOSS_TRANSIENT_TIMEOUT = 15 * 1000L // миллисекунд
    }
}
