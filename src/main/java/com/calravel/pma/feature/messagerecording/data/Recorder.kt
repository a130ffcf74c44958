/*
 * Toggles microphone recording into `record`, using the set-up given through `applyConfig` or the
 * first candidate until then. A non-null `mediaRecorder` is the on state. `turnOn` asks
 * `config.start` for a recorder that is already recording, and `turnOff` stops and releases it.
 * Each change is emitted on `updates`, which starts at false.
 */
package com.calravel.pma.feature.messagerecording.data

import android.media.MediaRecorder
import com.calravel.pma.feature.messagerecording.data.util.Toggleable
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.io.File

/**
 * Records the microphone into [record] while on. Turning on again starts a new recording.
 */
class Recorder(
    private val record: File,
    private val callback: VoiceRecorder.Callback,
) : Toggleable() {

    /**
     * Defaults to the first candidate, so `turnOn` works even before any set-up has been checked.
     */
    private var config: RecorderConfig = RecorderConfig.CANDIDATES.first()
    private var mediaRecorder: MediaRecorder? = null
    private val updates = BehaviorSubject.createDefault(false)

    /**
     * The set-up found to work on this device.
     */
    fun applyConfig(config: RecorderConfig) {
        // Takes effect on the next `turnOn`; a recording in progress keeps the set-up it started
        // with.
        this.config = config
    }

    @Synchronized
    override fun turnOn(): Maybe<*> {
        // While recording, returns without starting a second recorder into the same file.
        if (mediaRecorder != null) return Maybe.empty<Unit>()
        return try {
            // `config.start` releases its own recorder when it fails, so the catch below has
            // nothing to clean up.
            mediaRecorder = config.start(record)
            updates.onNext(true)
            Maybe.empty<Unit>()
        } catch (e: Exception) {
            callback.onError(e)
            Maybe.error<Unit>(e)
        }
    }

    @Synchronized
    override fun turnOff() {
        val recorder = mediaRecorder ?: return
        // Cleared before `stop`, so the recorder counts as off even when `stop` throws.
        mediaRecorder = null
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
            // Stopped before anything was recorded: the file holds no recording.
            record.delete()
        } finally {
            // Released in every case, whether `stop` succeeded or threw.
            recorder.release()
        }
        updates.onNext(false)
    }

    @Synchronized
    override fun isOn(): Boolean = mediaRecorder != null

    override fun updates(): Observable<Boolean> = updates
}
