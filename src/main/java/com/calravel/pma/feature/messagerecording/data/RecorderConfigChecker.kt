/*
 * Probes the candidate recorder set-ups in order. Each probe calls `RecorderConfig.start` into
 * `record`, which returns a running recorder, then resets and releases it at once.
 * `InputTester.run` gets the candidate stream and this probe, and the first value of its result is
 * taken as the set-up to use. `RecorderConfig.start` sets source, format, encoder and output file
 * in the order `MediaRecorder` requires. If any step fails, it releases the recorder before
 * rethrowing.
 */
package com.calravel.pma.feature.messagerecording.data

import android.media.MediaRecorder
import com.calravel.pma.feature.messagerecording.data.util.InputTester
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File

/**
 * Finds the first recorder set-up that starts on this device by starting each into [record] in
 * turn; fails when none does.
 */
class RecorderConfigChecker(private val record: File) {

    fun run(): Single<RecorderConfig> =
        InputTester.run(Observable.fromIterable(RecorderConfig.CANDIDATES)) { config ->
            Single.fromCallable {
                // `start` throws when the set-up fails on this device. A successful start is reset
                // and released right away, so probing leaves no recorder running.
                config.start(record).run {
                    reset()
                    release()
                }
                // True marks a candidate that started; a failure surfaces as an error of the
                // `Single` instead.
                true
            }
        }.map { it.first }
}

/**
 * One way of recording the microphone.
 */
data class RecorderConfig(
    val audioSource: Int,
    val outputFormat: Int,
    val audioEncoder: Int,
) {
    /**
     * A recorder already recording into the file.
     */
    @Suppress("DEPRECATION")
    fun start(file: File): MediaRecorder {
        val recorder = MediaRecorder()
        try {
            recorder.setAudioSource(audioSource)
            recorder.setOutputFormat(outputFormat)
            recorder.setAudioEncoder(audioEncoder)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            // Releases the native recorder before rethrowing, so a failed candidate does not keep
            // holding the microphone.
            recorder.release()
            throw e
        }
        return recorder
    }

    companion object {
        /**
         * Tried in this order: AAC in MPEG-4 from the microphone, then from the voice-recognition
         * source, then AMR narrowband in 3GPP from the microphone. The first entry is also
         * `Recorder`'s default.
         */
        val CANDIDATES = listOf(
            RecorderConfig(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC),
            RecorderConfig(MediaRecorder.AudioSource.VOICE_RECOGNITION, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.AudioEncoder.AAC),
            RecorderConfig(MediaRecorder.AudioSource.MIC, MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.AudioEncoder.AMR_NB),
        )
    }
}
