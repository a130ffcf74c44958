package com.calravel.pma.feature.messagerecording.entity

import android.net.Uri
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File

/**
 * Records the user's voice into [record] and replays it.
 */
interface VoiceRecorder {
    /**
     * Recording stops by itself after this many milliseconds; null: no limit.
     */
    val recordMaxDuration: Long?
    val record: File
    val callback: Callback

    /**
     * The recording's content URI, null while there is none.
     */
    val recordUri: Uri?
    val state: State
    val stateUpdates: BehaviorSubject<State>

    /**
     * Finds a recorder set-up that works on this device.
     */
    fun tuneRecorder(): Completable

    /**
     * Stops recording and replay and deletes the recording.
     */
    fun reset()

    fun isRecording(): Boolean
    fun isPlaying(): Boolean
    fun toggleRecording()
    fun toggleReplay()

    enum class State { IDLE, INITIALIZING, RECORDING, REPLAYING }

    interface Callback {
        /**
         * Recording or replay failed and was stopped.
         */
        fun onError(error: Throwable)
    }
}
