/*
 * Tests MessageRecordingViewModel on its own. It is built with an UploadRecordUseCase over a given
 * RemoteFileStorage and a fresh SavedStateHandle. The tests cover the mode switches and their
 * enabled flags, the navigation events Record raises, and the attachment used when the upload
 * fails. They also cover the file-name and video-copy helpers. Values are read right after each
 * call, and only the send path needs the main Looper idled first.
 */
package com.calravel.pma.feature.messagerecording

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.calravel.pma.core.remotefilestorage.FakeRemoteFileStorage
import com.calravel.pma.core.remotefilestorage.RemoteFileStorage
import com.calravel.pma.feature.messagerecording.logic.UploadRecordUseCase
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel
import com.calravel.pma.feature.messagerecording.view.adjustRecordFileName
import com.calravel.pma.feature.messagerecording.view.processVideo
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import java.io.File
import java.io.IOException
import java.time.LocalDateTime
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MessageRecordingViewModelTest {
    /**
     * A getter, so each use fetches the application Robolectric set up for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    /**
     * Each call writes 200,000 bytes to clip.mp4 in filesDir, overwriting any earlier file, and
     * returns its file URI.
     */
    private fun video(): Uri {
        val file = File(context.filesDir, "clip.mp4").apply { writeBytes(ByteArray(200_000) { it.toByte() }) }
        return Uri.fromFile(file)
    }

    /**
     * Each call builds a new view model with the same question text.
     */
    private fun viewModel(storage: RemoteFileStorage) =
        MessageRecordingViewModel(context, UploadRecordUseCase(storage), SavedStateHandle()).apply {
            question = "What did you think?"
        }

    // a message uploaded and mailed as a link: MessageRecordingJobTest
    @Test
    fun theVideoModeAsksTheCameraAndEnablesSendOnceCaptured() {
        val vm = viewModel(FakeRemoteFileStorage())
        // Audio mode is the one enabled at the start.
        assertEquals(true, vm.audioModeSwitchEnabled.value)
        vm.onUserClickVideoModeSwitch()
        // The order is audio, video, browse: after the switch only video is on.
        assertEquals(listOf(false, true, false), listOf(vm.audioModeSwitchEnabled.value, vm.videoModeSwitchEnabled.value, vm.browseModeSwitchEnabled.value))
        // The buttons stay off until something has been captured.
        assertEquals(false, vm.buttonsEnabled.value)
        vm.onUserClickRecordToggle()
        // In video mode Record raises the camera navigation event, whose value is Unit.
        assertEquals(Unit, vm.navigateVideoRecorder.value)

        // Handing in a captured URI turns the buttons on.
        vm.onUserCapturedVideo(video())
        assertEquals(true, vm.buttonsEnabled.value)
    }

    @Test
    fun aFailedUploadAttachesTheFile() {
        // exists always answers false and both upload overloads throw IOException, so every upload
        // fails.
        val vm = viewModel(object : RemoteFileStorage {
            override suspend fun exists(fileName: String) = false
            override suspend fun upload(fileName: String, content: String) = throw IOException("offline")
            override suspend fun upload(fileName: String, file: Uri): Uri = throw IOException("offline")
        })
        vm.receiver = "desk@station.example"
        // Browse mode makes Record raise the video-picker event rather than the camera one.
        vm.onUserClickBrowseModeSwitch()
        vm.onUserClickRecordToggle()
        assertEquals(Unit, vm.navigateVideoPicker.value)
        val uri = video()
        // A picked video enters through onUserCapturedVideo, the same entry used for a camera
        // capture.
        vm.onUserCapturedVideo(uri)
        vm.onUserClickSendButton()
        // Sending completes asynchronously, and idling the main Looper lets the failed upload
        // finish before the e-mail event is read.
        shadowOf(Looper.getMainLooper()).idle()

        // After the failure, the e-mail event carries the receiver and the original URI as its
        // attachment, and messages holds at least one entry.
        val mail = vm.navigateEmail.value!!
        assertEquals("desk@station.example", mail.receiver)
        assertEquals(uri, mail.attachment)
        assertFalse(vm.messages.value.isNullOrEmpty())
    }

    @Test
    fun aVideoIsHandedOnAsACopyUnderItsNewName() {
        // Expected name: the apostrophe, the space and the question mark each become _, and the
        // time follows after one more _, as date digits, _ and time digits.
        assertEquals("What_s_new__20240501_093000", adjustRecordFileName("What's new?", LocalDateTime.of(2024, 5, 1, 9, 30)))
        // Success, failure and cancellation each release the latch, so await fails only on a
        // timeout, and path stays null unless success ran.
        val done = CountDownLatch(1)
        var path: String? = null
        processVideo(context, video(), "clip_compressed", object : CompressionListener {
            override fun onStart(index: Int) {}
            override fun onProgress(index: Int, percent: Float) {}
            override fun onSuccess(index: Int, size: Long, copyPath: String?) {
                path = copyPath
                done.countDown()
            }
            override fun onFailure(index: Int, failureMessage: String) = done.countDown()
            override fun onCancelled(index: Int) = done.countDown()
        })
        // Waits up to ten seconds for processVideo's callback.
        assertTrue(done.await(10, TimeUnit.SECONDS))
        val copy = File(path!!)
        // The result is named by the given base name plus .mp4 and keeps all 200,000 bytes, so a
        // full copy is expected and not a re-encoded file.
        assertEquals("clip_compressed.mp4", copy.name)
        assertEquals(200_000L, copy.length())
    }
}
