/*
 * Runs a screen where the user records audio, captures or picks media, and sends it, while
 * MessageRecordingViewModel holds the screen state. The fragment observes the view model's
 * LiveData to update buttons and dialogs and to launch the camera, picker, player and email
 * chooser, and it forwards every click back to the view model. Captured or picked media comes back
 * through onActivityResult. compressVideo then hands anything with a video MIME type to
 * processVideo and passes all other media straight to the view model. The capture file and the
 * compressed file are tracked in fields and deleted when replaced or when the fragment is finally
 * destroyed.
 */
package com.calravel.pma.feature.messagerecording.view

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.calravel.App
import com.calravel.R
import com.calravel.commons.android.app.Permissions
import com.calravel.databinding.MessageRecordingFragmentBinding
import com.calravel.pma.common.android.delegate
import com.calravel.pma.common.android.content.getColorCompat
import com.calravel.pma.common.android.data.Intents
import com.calravel.pma.common.viewbinding.viewBinding
import com.calravel.pma.feature.messagerecording.data.util.getUriForFile
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.io.IOException
import java.time.LocalDateTime

@AndroidEntryPoint
internal class MessageRecordingFragment : Hilt_MessageRecordingFragment(R.layout.message_recording_fragment) {

    private val vm: MessageRecordingViewModel by viewModels()
    private val vb: MessageRecordingFragmentBinding by viewBinding(MessageRecordingFragmentBinding::bind)
    /**
     * Null when the fragment has no arguments bundle, so every read below has its own fallback.
     */
    private val args by lazy { arguments?.let(MessageRecordingFragment::Arguments) }

    /**
     * Lazy so that requireContext is only called on first use, after the fragment is attached; it
     * is shown and dismissed only through showUploadProgress.
     */
    private val uploadProgressDialog: ProgressDialog by lazy {
        ProgressDialog(requireContext()).apply {
            isIndeterminate = true
            setProgressNumberFormat(null) // hide both format text
            setProgressPercentFormat(null) // hide both format text
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vb.root.setBackgroundResource(R.color.message_recording_screen_bg)

        vb.replay.icon.setImageResource(R.drawable.message_recording_replay_btn)
        vb.replay.text.text = getString(R.string.message_recording_replay)

        vb.send.icon.setImageResource(R.drawable.message_recording_send)
        vb.send.text.text = getString(R.string.message_recording_publish)

        // The description is parsed as HTML and given LinkMovementMethod so that links inside it
        // respond to taps.
        setTextAsHtml(vb.disclaimer, getString(R.string.message_recording_screen_description))
        vb.disclaimer.movementMethod = LinkMovementMethod.getInstance()

        vm.messages.observe(viewLifecycleOwner, ::updateMessage)
        vm.recordToggle.observe(viewLifecycleOwner, ::updateRecordToggle)
        vm.buttonsEnabled.observe(viewLifecycleOwner, ::updateButtons)
        vm.replayToggle.observe(viewLifecycleOwner, ::updateReplayToggle)
        vm.navigateEmail.observe(viewLifecycleOwner, ::navigate)
        // The emitted value is ignored; any emission starts a new camera capture.
        vm.navigateVideoRecorder.observe(viewLifecycleOwner) { dispatchTakeVideoIntent() }
        vm.navigateVideoPlayer.observe(viewLifecycleOwner) { uri ->
            val intent = Intent(Intent.ACTION_VIEW)
            // The MIME type can be null, in which case the view intent carries only the URI.
            val type = requireContext().contentResolver.getType(uri)

            intent.setDataAndType(uri, type)
            // The grant flags let the chosen viewer open a content URI that belongs to this app.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivity(
                Intent.createChooser(
                    intent,
                    "Preview media"
                )
            )
        }
        vm.navigateVideoPicker.observe(viewLifecycleOwner) { this.pickVideo() }
        vm.audioModeSwitchEnabled.observe(viewLifecycleOwner) { vb.audioRecordModeSwitch.isActivated = it }
        vm.videoModeSwitchEnabled.observe(viewLifecycleOwner) { vb.videoRecordModeSwitch.isActivated = it }
        vm.browseModeSwitchEnabled.observe(viewLifecycleOwner) { vb.openVideoFromGallery.isActivated = it }
        vm.showUploadProgress.observe(viewLifecycleOwner) { show ->
            if (show) uploadProgressDialog.show() else uploadProgressDialog.dismiss()
        }
        vb.recIv.setOnClickListener { vm.onUserClickRecordToggle() }
        vb.replay.root.setOnClickListener { vm.onUserClickReplayToggle() }
        vb.send.root.setOnClickListener { vm.onUserClickSendButton() }
        vb.audioRecordModeSwitch.setOnClickListener { vm.onUserClickAudioModeSwitch() }
        vb.videoRecordModeSwitch.setOnClickListener { vm.onUserClickVideoModeSwitch() }
        vb.openVideoFromGallery.setOnClickListener { vm.onUserClickBrowseModeSwitch() }

        // The question falls back to a default string, and the displayed text is also stored in
        // the view model so both use the same value.
        val title = args?.title
        val question = args?.question ?: getString(R.string.message_recording_screen_text)
        val receiver = args?.receiverEmail
        vb.question.text = question.also {
            vm.question = it
        }
        vm.receiver = receiver
        // A null or empty title falls back to the menu title resource.
        if (title?.isNotEmpty() == true) {
            actionBar?.title = title
        } else {
            actionBar?.setTitle(R.string.message_recording_menu_title)
        }

        // Runs after all observers are registered, so vm.check, which is reached through
        // onPermissionGranted, has a UI ready to react.
        requestAudioRecordPermission()
    }

    private fun requestAudioRecordPermission() {
        Permissions.askFor(*permissions())
            .setIgnoreSelfDenied(true)
            .on(requireActivity())
            .subscribe(this::onPermissionGranted, ::onPermissionError)
    }

    /**
     * RECORD_AUDIO is requested only when the device reports a microphone; otherwise a toast is
     * shown. READ_EXTERNAL_STORAGE is added only below API 33. For example, an API 33 device
     * without a microphone yields an empty array.
     */
    private fun permissions(): Array<String> {
        return buildList {
            if (requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
                add(Manifest.permission.RECORD_AUDIO)
            } else {
                onMicrophoneDoesNotExist()
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                add(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
        }.toTypedArray()
    }

    /**
     * The wildcard type is narrowed by EXTRA_MIME_TYPES to video, image and audio, with single
     * selection; the result returns under REQUEST_SELECT_VIDEO.
     */
    private fun pickVideo() {
        val types = arrayOf("video/*", "image/*", "audio/*")
        val chooseMediaIntent = Intent()
            .setType("*/*")
            .setAction(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, types)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        // Always show the chooser (if there are multiple options available)
        startActivityForResult(Intent.createChooser(chooseMediaIntent, "Select media"), REQUEST_SELECT_VIDEO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Cancelled or failed results are dropped silently, with no message.
        if (resultCode != Activity.RESULT_OK) return

        try {
            // An unknown request code throws here, and the throw is caught below like any other
            // failure from URI lookup or compression.
            val uri = when (requestCode) {
                REQUEST_VIDEO_CAPTURE -> getCapturedVideoUri(intent)
                REQUEST_SELECT_VIDEO -> getSelectedVideoUri(intent)
                else -> error("Unknown activity request")
            }

            compressVideo(uri)
        } catch (ex: Throwable) {
            Log.e(TAG, "onActivityResult: error happens", ex)
            updateMessage(ex.message ?: ex.stackTraceToString())
        }
    }

    /**
     * Prefers the URI returned by the camera app. When it is missing, it falls back to the output
     * URI reserved in dispatchTakeVideoIntent, and throws if none was reserved.
     */
    private fun getCapturedVideoUri(intent: Intent?): Uri {
        return intent?.data?.also {
            logIfDifferFromRequested(it)
        } ?: run {
            logResultIsNull(intent)
            // fall back to the URI that was requested as the capture output
            checkNotNull(videoUriForAddingCaptureVideo) { "no videoUriForAddingCaptureVideo" }
        }
    }

    private fun logResultIsNull(intent: Intent?) {
        // A null intent logs nothing; only an intent without data is logged.
        if (intent == null) return

        Log.w(TAG, "Captured video URI is null")
    }

    private fun logIfDifferFromRequested(it: Uri) {
        if (it != videoUriForAddingCaptureVideo) Log.w(TAG, "Requested URI and result URI differs")
    }

    /**
     * Both the intent and its data must be present; otherwise it throws, and onActivityResult
     * catches the error.
     */
    private fun getSelectedVideoUri(intent: Intent?): Uri {
        return checkNotNull(intent) { "no result intent" }
            .data ?: error("no video URI")
    }

    private fun compressVideo(videoUri: Uri) {
        // compress captured video; anything that is not a video is passed on as is
        val flagErrorRowVideoUri = requireContext()
            .contentResolver
            .getType(videoUri)
            ?.lowercase()
            ?.startsWith("video") != true

        if (flagErrorRowVideoUri) {
            vm.onUserCapturedVideo(videoUri)
            return
        }

        // The application context is passed rather than the fragment. A picked video with no
        // earlier capture is named "vid_compressed".
        processVideo(
            context = requireContext().applicationContext,
            videoSrcUri = videoUri, // before compression
            videoDstName = "${fileVideoCapturedName ?: "vid"}_compressed",
            listener = listener
        )
    }

    /**
     * Each callback posts its work through runOnUiThread, so it touches views and fields on the
     * main thread.
     */
    private val listener = object : CompressionListener {
        override fun onProgress(index: Int, percent: Float) {
            // Values above 100 are ignored, and fractions are truncated, so 42.7 shows as 42.
            if (percent <= 100) {
                runOnUiThread {
                    progressDialog.progress = percent.toInt()
                }
            }
        }

        override fun onStart(index: Int) {
            runOnUiThread { progressDialog.show() }
        }

        override fun onSuccess(index: Int, size: Long, path: String?) {
            runOnUiThread {
                // If the fragment is detached by the time the post runs, the result is dropped and
                // the dialog is left as is.
                val ctx = context ?: return@runOnUiThread
                progressDialog.hide()
                val dstFile = path?.let(::File)
                // delete previously compressed video file
                fileVideoProcessed?.delete()
                fileVideoProcessed = dstFile
                // get Uri of compressed file and pass it to VM for all next operations
                processedVideo = dstFile?.let { getUriForFile(ctx, it) }
                vm.onUserCapturedVideo(processedVideo!!)
            }
        }

        override fun onFailure(index: Int, failureMessage: String) {
            // The failure text is also passed to updateMessage after the dialog is hidden.
            Log.wtf("failureMessage", failureMessage)
            runOnUiThread {
                progressDialog.hide()
                updateMessage(failureMessage)
            }
        }

        override fun onCancelled(index: Int) {
            Log.wtf("TAG", "compression has been cancelled")
            runOnUiThread {
                progressDialog.hide()
                updateMessage("compression has been cancelled")
            }
        }
    }

    /**
     * Bound to the main looper, so posted blocks run later on the main thread even when posted
     * from it.
     */
    private val handler = Handler(Looper.getMainLooper())

    internal fun runOnUiThread(block: () -> Unit) = handler.post { block() }

    /**
     * This determinate 0 to 100 dialog tracks compression and is separate from the indeterminate
     * upload dialog.
     */
    internal val progressDialog by lazy {
        ProgressDialog(requireContext()).apply {
            max = 100
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
            isIndeterminate = false
        }
    }

    /**
     * Closes both progress dialogs whenever the view goes away.
     */
    override fun onDestroyView() {
        // Both properties are lazy, so a dialog that was never shown is created here just to be
        // dismissed.
        uploadProgressDialog.dismiss()
        progressDialog.dismiss()
        super.onDestroyView()
    }

    /**
     * Removes both the raw capture and the compressed copy when the fragment is finally destroyed,
     * but not on a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        // A null activity also counts as a final destroy, so the files are removed.
        if (activity?.isChangingConfigurations != true) {
            fileVideoCaptured?.delete()
            fileVideoProcessed?.delete()
        }
    }

    private fun dispatchTakeVideoIntent() {
        // The question doubles as the file name prefix. The generated name is stored so the
        // compressed copy can reuse it.
        val prefix = args?.question ?: "VID"
        val name = adjustRecordFileName(prefix, LocalDateTime.now()).also {
            fileVideoCapturedName = it
        }
        try {
            // The file goes into the app-specific Movies directory. Its URI is reserved before the
            // previous capture file is deleted and replaced.
            val fileVideoCapturedReserved = with(requireContext()) {
                File(getExternalFilesDir(Environment.DIRECTORY_MOVIES), "${name}.mp4")
            }.also {
                videoUriForAddingCaptureVideo = getUriForFile(requireContext(), it)
                fileVideoCaptured?.delete()
                fileVideoCaptured = it
            }

            Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, videoUriForAddingCaptureVideo)
                .putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0) // 0 - low quality, 1 - high quality
                .putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10 * 1024 * 1024L) // 10 MB
                .apply {
                    val videoDurationSec = resources.getInteger(R.integer.message_recording_duration_limit_sec)
                    // A zero or negative resource value leaves the camera's own duration limit in
                    // place.
                    if (videoDurationSec > 0) {
                        putExtra(MediaStore.EXTRA_DURATION_LIMIT, videoDurationSec) // in seconds
                    }
                }.also {
                    startActivityForResult(it, REQUEST_VIDEO_CAPTURE)
                }
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Raw camera output file, deleted when a new capture is reserved or in onDestroy.
     */
    private var fileVideoCaptured: File? = null
    private var fileVideoCapturedName: String? = null
    /**
     * Latest compressed file, replaced in onSuccess and deleted in onDestroy.
     */
    private var fileVideoProcessed: File? = null
    /**
     * Output URI handed to the camera, also used as the fallback in getCapturedVideoUri.
     */
    private var videoUriForAddingCaptureVideo: Uri? = null
    private var processedVideo: Uri? = null

    /**
     * onActivityResult distinguishes capture (1) from selection (0) by these codes.
     */
    val REQUEST_VIDEO_CAPTURE = 1
    var REQUEST_SELECT_VIDEO = 0
        private set

    private fun updateMessage(message: String) {
    }

    /**
     * Converts styled text back to HTML and falls back to the plain string for unstyled text.
     */
    private fun getTextAsHtml(textAsHtml: TextView): String {
        return (textAsHtml.text as? Spannable)?.let(Html::toHtml)
            ?: textAsHtml.text.toString()
    }

    private fun setTextAsHtml(textAsHtml: TextView, htmlStr: String) {
        textAsHtml.text = Html.fromHtml(htmlStr)
    }

    private fun updateRecordToggle(recording: Boolean) {
        // The record button's activated state mirrors recording, and the top view animates only
        // while recording.
        vb.recIv.isActivated = recording
        vb.top.setAnimate(recording)
    }

    private fun updateButtons(enable: Boolean) {
        if (enable) enableButtons() else disableButtons()
    }

    /**
     * Both the icon state and the label switch between replay and stop.
     */
    private fun updateReplayToggle(replaying: Boolean) {
        vb.replay.icon.isActivated = replaying
        when {
            replaying -> vb.replay.text.text = getString(R.string.message_recording_replay_stop)
            else -> vb.replay.text.text = getString(R.string.message_recording_replay)
        }
    }

    private fun onMicrophoneDoesNotExist() {
        Log.i(TAG, "Microphone does not exist")
        // Shown while building the permission list, so it appears on every permission request on
        // such devices.
        App.toast(getString(R.string.message_recording_no_microphone_error))
    }

    private fun onPermissionError(throwable: Throwable) {
        Log.i(TAG, "Voice Recording error", throwable)
        App.toast(getString(R.string.message_recording_permission_error))
    }

    private fun onPermissionGranted() {
        vm.check()
    }

    private fun navigate(emailNavRequest: MessageRecordingViewModel.EmailNavRequest) {
        startActivity(Intents.emailChooser(
            context = with(requireContext()) { this },
            title = getString(R.string.email_send),
            address = arrayOf(emailNavRequest.receiver), subject = emailNavRequest.subject,
            text = emailNavRequest.text, attachments = emailNavRequest.attachment
        ))
    }

    private fun disableButtons() {
        val background = requireContext().getColorCompat(R.color.message_recording_screen_bg)
        // Overlays each icon with the screen background at alpha 155 of 255 (about 61%) using
        // SRC_ATOP, which fades the icons toward the background.
        val disableColorFilter = Color.argb(155, Color.red(background), Color.green(background), Color.blue(background))
        vb.send.icon.setColorFilter(disableColorFilter, PorterDuff.Mode.SRC_ATOP)
        vb.replay.icon.setColorFilter(disableColorFilter, PorterDuff.Mode.SRC_ATOP)
        val hsv = FloatArray(3)
        Color.colorToHSV(background, hsv)
        // Saturation is cut to a fifth, and brightness moves 0.2 toward mid-range. For example, a
        // value of 0.1 becomes 0.3 and a value of 0.9 becomes 0.7, so the text stays distinct from
        // the background.
        hsv[1] *= .2f // less intense
        hsv[2] = if (hsv[2] < .2f) hsv[2] + .2f else hsv[2] - .2f
        val darkTextColor = Color.HSVToColor(hsv)
        vb.send.text.setTextColor(darkTextColor)
        vb.replay.text.setTextColor(darkTextColor)
    }

    private fun enableButtons() {
        // Despite its name, this color is applied to the text of both buttons; the icons only lose
        // their filter.
        val replayBtnIconColor = requireContext().getColorCompat(R.color.message_recording_text)
        vb.send.icon.clearColorFilter()
        vb.send.text.setTextColor(replayBtnIconColor)
        vb.replay.icon.clearColorFilter()
        vb.replay.text.setTextColor(replayBtnIconColor)
    }

    companion object {
        const val TAG = "MessageRecordingFrg"
    }

    class Arguments(val bundle: Bundle = Bundle()) {
        var title: String? by bundle.delegate(null)
        var question: String? by bundle.delegate(null)
        var receiverEmail: String? by bundle.delegate(null)
    }
}
