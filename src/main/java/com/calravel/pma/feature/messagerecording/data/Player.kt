/*
 * Toggles playback of the recorded file with `MediaPlayer`; a non-null `mediaPlayer` is the on
 * state that `isOn` reports. Each `turnOn` builds, prepares and starts a fresh player, so replay
 * always starts at the beginning of the file. The completion listener calls `turnOff`, which
 * releases the player. Each change of state is pushed to `updates`, which starts at false and
 * replays the latest value to new subscribers.
 */
package com.calravel.pma.feature.messagerecording.data

import android.media.MediaPlayer
import com.calravel.pma.feature.messagerecording.data.util.Toggleable
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File

/**
 * Plays [record] from the start while on; turns itself off at the end.
 */
class Player(
    private val record: File,
    private val callback: VoiceRecorder.Callback,
) : Toggleable() {

    private var mediaPlayer: MediaPlayer? = null
    private val updates = BehaviorSubject.createDefault(false)

    @Synchronized
    override fun turnOn(): Maybe<*> {
        // While playing, turning on again does nothing rather than restarting.
        if (mediaPlayer != null) return Maybe.empty<Unit>()
        val player = MediaPlayer()
        return try {
            player.setDataSource(record.absolutePath)
            player.setOnCompletionListener { turnOff() }
            player.prepare()
            player.start()
            // Stored only after `start` succeeds, so a failure leaves the player off and `isOn`
            // false.
            mediaPlayer = player
            updates.onNext(true)
            Maybe.empty<Unit>()
        } catch (e: Exception) {
            // The half-set-up player was never stored, so it is released here. The error reaches
            // both the callback and the returned `Maybe`.
            player.release()
            callback.onError(e)
            Maybe.error<Unit>(e)
        }
    }

    @Synchronized
    override fun turnOff() {
        // When already off, a second call returns without emitting.
        val player = mediaPlayer ?: return
        // Cleared before release, so the state already reads off once the player is let go.
        mediaPlayer = null
        player.release()
        updates.onNext(false)
    }

    @Synchronized
    override fun isOn(): Boolean = mediaPlayer != null

    override fun updates(): Observable<Boolean> = updates
}
