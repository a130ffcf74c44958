/*
 * Drives the message screen in three modes. The mode and the media URI are kept in
 * `SavedStateHandle`, so both survive recreation. In AUDIO mode the record and replay toggles go
 * to a lazily made `VoiceRecorder`. In VIDEO and BROWSE modes they post navigation requests for
 * the fragment to open the camera, picker or player, which return media through
 * `onUserCapturedVideo`. Recorder state changes and user actions end in `updateButtons`. Send
 * uploads in `viewModelScope`, then posts an e-mail request whether or not the upload succeeded.
 */
package com.calravel.pma.feature.messagerecording.presenter

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calravel.R
import com.calravel.pma.feature.messagerecording.data.AndroidVoiceRecorder
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder
import com.calravel.pma.feature.messagerecording.logic.UploadRecordUseCase
import com.calravel.pma.feature.messagerecording.view.adjustRecordFileName
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.time.LocalDateTime
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The message to the station: an audio recording made here, a video recorded by the camera app or
 * media picked from the device. Sending uploads it and composes an e-mail to the receiver with its
 * link (with the file attached instead when the upload fails).
 */
@HiltViewModel
class MessageRecordingViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val uploadRecord: UploadRecordUseCase,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel(), VoiceRecorder.Callback {

    /**
     * What the fragment needs to compose the e-mail; `attachment` is set only when no link could
     * be obtained.
     */
    class EmailNavRequest(
        val receiver: String,
        val subject: String,
        val text: String,
        val attachment: Uri?,
    )

    private enum class Mode { AUDIO, VIDEO, BROWSE }

    /**
     * Read when the recorder is first made, to name its file, and when sending, as the subject.
     * When null, the fallbacks are "MSG" and a string resource.
     */
    var question: String? = null
    var receiver: String? = null

    val messages = MutableLiveData<String>()
    val recordToggle = MutableLiveData(false)
    val replayToggle = MutableLiveData(false)
    val buttonsEnabled = MutableLiveData(false)
    val showUploadProgress = MutableLiveData(false)
    val audioModeSwitchEnabled = MutableLiveData(false)
    val videoModeSwitchEnabled = MutableLiveData(false)
    val browseModeSwitchEnabled = MutableLiveData(false)
    val navigateEmail = MutableLiveData<EmailNavRequest>()
    val navigateVideoRecorder = MutableLiveData<Unit>()
    val navigateVideoPlayer = MutableLiveData<Uri>()
    val navigateVideoPicker = MutableLiveData<Unit>()

    private val disposables = CompositeDisposable()

    /**
     * Made on first use, once the question that names its file is known.
     */
    private val voiceRecorderLazy = lazy {
        // Records go in the app's private files folder, created here if missing.
        val dir = File(context.filesDir, RECORDS_DIR).apply { mkdirs() }
        // For example, the question "Hi there?" gives a name starting "Hi_there__", followed by
        // the current time.
        val name = adjustRecordFileName(question ?: "MSG", LocalDateTime.now())
        val limitSec = context.resources.getInteger(R.integer.message_recording_duration_limit_sec)
        // A resource limit of 0 or less means no limit, passed as null; otherwise seconds become
        // milliseconds, so 120 gives 120000.
        AndroidVoiceRecorder(context, limitSec.takeIf { it > 0 }?.let { it * 1000L }, File(dir, "$name.m4a"), this).also {
            // Each recorder state change recomputes the buttons on the main thread, where
            // `LiveData` values must be set. The subscription is disposed in `onCleared`.
            disposables.add(it.stateUpdates.observeOn(AndroidSchedulers.mainThread()).subscribe { updateButtons() })
        }
    }
    private val voiceRecorder: VoiceRecorder by voiceRecorderLazy

    /**
     * Stored by enum name; a missing value means AUDIO.
     */
    private var mode: Mode
        get() = savedStateHandle.get<String>(KEY_MODE)?.let(Mode::valueOf) ?: Mode.AUDIO
        set(value) {
            savedStateHandle[KEY_MODE] = value.name
        }

    /**
     * The captured video or the picked media.
     */
    private var media: Uri?
        get() = savedStateHandle[KEY_MEDIA]
        set(value) {
            savedStateHandle[KEY_MEDIA] = value
        }

    init {
        // Publishes the restored mode's switches at creation. The buttons stay disabled until
        // `check` or a user action runs `updateButtons`.
        showMode()
    }

    /**
     * Sets up the recorder once the user has allowed recording.
     */
    fun check() {
        // Creates the recorder if needed and refreshes the buttons once tuning completes; a
        // failure goes to `onError`.
        disposables.add(voiceRecorder.tuneRecorder().subscribe(::updateButtons, ::onError))
    }

    fun onUserClickAudioModeSwitch() = switchTo(Mode.AUDIO)

    fun onUserClickVideoModeSwitch() = switchTo(Mode.VIDEO)

    fun onUserClickBrowseModeSwitch() = switchTo(Mode.BROWSE)

    fun onUserClickRecordToggle() {
        when (mode) {
            Mode.AUDIO -> voiceRecorder.toggleRecording()
            Mode.VIDEO -> navigateVideoRecorder.value = Unit
            Mode.BROWSE -> navigateVideoPicker.value = Unit
        }
    }

    fun onUserClickReplayToggle() {
        when (mode) {
            Mode.AUDIO -> voiceRecorder.toggleReplay()
            else -> media?.let { navigateVideoPlayer.value = it }
        }
    }

    fun onUserCapturedVideo(uri: Uri) {
        // Both captured and picked media arrive here. The URI goes to saved state, so replay and
        // send still find it after recreation.
        media = uri
        updateButtons()
    }

    fun onUserClickSendButton() {
        // Does nothing while there is nothing to send.
        val content = message() ?: return
        showUploadProgress.value = true
        // Disabled at once to block a second send; `updateButtons` keeps it disabled while
        // `showUploadProgress` is true.
        buttonsEnabled.value = false
        viewModelScope.launch {
            // `runCatching` turns any upload failure into a null link plus a message, so the
            // e-mail is still offered, with the file attached.
            val link = runCatching { uploadRecord(content) }
                .onFailure { messages.value = context.getString(R.string.message_recording_upload_error) }
                .getOrNull()
            showUploadProgress.value = false
            updateButtons()
            val subject = question ?: context.getString(R.string.message_recording_menu_title)
            navigateEmail.value = EmailNavRequest(
                receiver = receiver ?: context.getString(R.string.message_recording_receiver_email),
                subject = subject,
                text = if (link != null) "$subject\n\n$link" else subject,
                attachment = if (link != null) null else content,
            )
        }
    }

    override fun onError(error: Throwable) {
        // `postValue` works from any thread, so recorder errors need not arrive on the main
        // thread.
        messages.postValue(error.message ?: error.toString())
    }

    override fun onCleared() {
        disposables.dispose()
        // Resets only a recorder that was actually made; reading `voiceRecorder` here would create
        // one just to discard it.
        if (voiceRecorderLazy.isInitialized()) voiceRecorder.reset()
    }

    /**
     * What Send sends in the current mode, or null when there is nothing yet.
     */
    private fun message(): Uri? = if (mode == Mode.AUDIO) voiceRecorder.recordUri else media

    private fun switchTo(mode: Mode) {
        // Choosing the current mode again keeps the recording or media.
        if (mode == this.mode) return
        // Leaving a mode drops its content: the audio recording is stopped and deleted, and the
        // media URI is cleared.
        if (voiceRecorderLazy.isInitialized()) voiceRecorder.reset()
        this.mode = mode
        media = null
        showMode()
        updateButtons()
    }

    private fun showMode() {
        audioModeSwitchEnabled.value = mode == Mode.AUDIO
        videoModeSwitchEnabled.value = mode == Mode.VIDEO
        browseModeSwitchEnabled.value = mode == Mode.BROWSE
    }

    private fun updateButtons() {
        // The `&&` short-circuits, so outside AUDIO mode the lazy recorder is not created for the
        // toggles.
        val recording = mode == Mode.AUDIO && voiceRecorder.isRecording()
        recordToggle.value = recording
        replayToggle.value = mode == Mode.AUDIO && voiceRecorder.isPlaying()
        // Send is enabled only with content, and not while recording or uploading.
        buttonsEnabled.value = !recording && showUploadProgress.value != true && message() != null
    }

    companion object {
        private const val RECORDS_DIR = "message_recording"
        private const val KEY_MODE = "mode"
        private const val KEY_MEDIA = "media"
    }
}
