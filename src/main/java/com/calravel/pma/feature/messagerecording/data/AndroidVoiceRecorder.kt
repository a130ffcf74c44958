/*
 * Implements VoiceRecorder by driving a Recorder and a Player that share one record file. Their
 * on/off update streams are merged and folded into a single state, where recording outranks
 * replaying, and that state is published through a BehaviorSubject that starts as IDLE.
 * tuneRecorder tests a recorder configuration off the main thread, applies it on success, then
 * deletes the test file. Starting or stopping a recording always turns the player off first, and
 * replay can only toggle while a file exists and the recorder is off.
 */
package com.calravel.pma.feature.messagerecording.data

import android.content.Context
import android.net.Uri
import android.util.Log
import com.calravel.pma.feature.messagerecording.data.util.Toggleable
import com.calravel.pma.feature.messagerecording.data.util.getUriForFile
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder.State.IDLE
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder.State.INITIALIZING
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder.State.RECORDING
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder.State.REPLAYING
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File

class AndroidVoiceRecorder(
        context: Context,
        override val recordMaxDuration: Long?,
        override val record: File,
        override val callback: VoiceRecorder.Callback
) : VoiceRecorder {

    /**
     * Null whenever the file is absent, for example after reset or after tuneRecorder has deleted
     * its test file.
     */
    override val recordUri: Uri? get() = if (record.exists()) uri else null

    override val state: VoiceRecorder.State get() = stateUpdates.value
        ?: error("Should be initialized with IDLE state")

    private val uri = context.getUriForFile(record)

    private val recorder = Recorder(record, callback)
    private val player = Player(record, callback)

    override val stateUpdates: BehaviorSubject<VoiceRecorder.State> = BehaviorSubject.createDefault(IDLE)

    init {
        // recordMaxDuration is passed as milliseconds, so each time the recorder turns on it is
        // turned off again after that delay.
        recordMaxDuration?.apply { setupAutoStop(recorder, this) }

        // The emitted boolean is ignored and both workers are re-read, so distinctUntilChanged
        // stops repeats such as the player turning off while already IDLE.
        Observable.merge(recorder.updates(), player.updates())
                .map { combineState(it) }
                .distinctUntilChanged()
                .subscribe { stateUpdates.onNext(it) }
    }

    /*** Interface ***/

    override fun tuneRecorder(): Completable {
        // The state is INITIALIZING while testing and IDLE afterwards. The file is deleted on
        // success or failure, and errors are swallowed, so the Completable always completes.
        return RecorderConfigChecker(record)
                .run()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { stateUpdates.onNext(INITIALIZING) }
                .doOnSuccess(recorder::applyConfig)
                .doFinally { deleteRecord() }
                .doFinally { stateUpdates.onNext(IDLE) }
                .onErrorComplete()
                .ignoreElement()
    }

    override fun reset() {
        recorder.turnOff()
        player.turnOff()
        deleteRecord()
    }

    override fun isRecording(): Boolean {
        return recorder.isOn()
    }

    override fun isPlaying(): Boolean {
        return player.isOn()
    }

    override fun toggleRecording() {
        player.turnOff()
        recorder.toggle()
    }

    override fun toggleReplay() {
        // Ignored while recording or when no file has been written yet.
        if (record.exists() && recorder.isOff()) player.toggle()
    }

    /*** Implementation ***/

    private fun combineState(workerState: Boolean): VoiceRecorder.State {
        val isRecording = recorder.isOn()
        val isPlaying = player.isOn()
        return when {
            // If both workers report on, RECORDING wins.
            isRecording -> RECORDING
            isPlaying -> REPLAYING
            else -> IDLE
        }
    }

    private fun deleteRecord() {
        // File.delete also returns false when the file does not exist, so a reset with no
        // recording logs this warning.
        if (!record.delete()) Log.w(TAG, "Record was not deleted")
    }

    companion object {

        const val TAG = "AndroidVoiceRecorder"

        fun setupAutoStop(recorder: Recorder, delay: Long) {
            Toggleable.setupOffTimer(recorder, delay)
        }
    }
}
