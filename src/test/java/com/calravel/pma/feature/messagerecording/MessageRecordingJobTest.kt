/*
 * Runs the message screen end to end through AppStart. A new listener opens Send a Message,
 * records, sends, and the file link is read from the e-mail inside the chooser; then the same is
 * done with a file picked from the gallery. The recorder's file is filled by hand between the two
 * Record taps. Each sent file is expected under a storage bucket directory in filesDir with its
 * own name and content.
 */
package com.calravel.pma.feature.messagerecording

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModelProvider
import com.calravel.pma.feature.messagerecording.data.util.getUriForFile
import com.calravel.pma.feature.messagerecording.entity.VoiceRecorder
import com.calravel.pma.feature.messagerecording.presenter.MessageRecordingViewModel
import com.calravel.pma.feature.messagerecording.view.MessageRecordingFragment
import com.calravel.start.AppStart
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Job 27 in the running app: a recorded message and a picked file are uploaded to the station's
 * cloud storage (the Firebase Storage stand-in) and the e-mail to the station names their links.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MessageRecordingJobTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own AppStart, which stop()
     * closes afterwards.
     */
    private val start = AppStart()

    @After
    fun stop() = start.close()

    @Test
    fun aRecordedMessageAndAPickedFileAreUploadedAndMailedAsLinks() {
        val main = start.openMainAsNewListener("ruth.listener@example.org")
        // The recorder needs RECORD_AUDIO, so it is granted on the application before the screen
        // is opened.
        shadowOf(start.app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        start.openMenuItem(main, "Send a Message")
        val screen = main.supportFragmentManager.fragments.first { it is MessageRecordingFragment }
        // A ViewModelProvider on the fragment returns the fragment's own instance, the one the
        // screen is driving.
        val vm = ViewModelProvider(screen)[MessageRecordingViewModel::class.java]
        // the microphone: Robolectric's MediaRecorder writes nothing into the recorder's file
        val recorder = (MessageRecordingViewModel::class.java.getDeclaredField("voiceRecorderLazy")
            .apply { isAccessible = true }.get(vm) as Lazy<*>).value as VoiceRecorder
        // The recorder is read by reflection from the private voiceRecorderLazy field, and the
        // test waits for IDLE so the first Record tap does not race the recorder's set-up.
        start.waitFor("the recorder's set-up") { recorder.state == VoiceRecorder.State.IDLE }

        // Taps Send, takes the next chooser Intent and checks the wrapped e-mail's recipient and
        // subject. It then treats the last line of the body as a URI and returns a File for its
        // path.
        fun sendAndReadTheLink(): File {
            start.tap(main, "Send")
            val mail = start.nextStarted("the e-mail") { it.action == Intent.ACTION_CHOOSER }
                .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            assertEquals(listOf("messages@station.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
            assertEquals("What would you like to tell us?", mail.getStringExtra(Intent.EXTRA_SUBJECT))
            return File(Uri.parse(mail.getStringExtra(Intent.EXTRA_TEXT)!!.lines().last()).path!!)
        }
        // The directory the uploads are expected to land in.
        val bucket = File(start.app.filesDir, "firebase-storage/calravel-recordings")

        // Record toggles: the first tap starts recording, the file is written in between, and the
        // second tap stops.
        start.tap(main, "Record")
        recorder.record.writeText("recorded voice")
        start.tap(main, "Record")
        val recorded = sendAndReadTheLink()
        // A recorded message keeps the recorder file's name in the bucket.
        assertEquals(File(bucket, recorder.record.name), recorded)
        assertEquals("recorded voice", recorded.readText())

        // Gallery switches the mode, so the following Record tap opens a media picker instead of
        // recording.
        start.tap(main, "Gallery")
        start.tap(main, "Record")
        val picker = start.nextStarted("the media picker") { it.action == Intent.ACTION_CHOOSER }
        val photo = File(start.app.cacheDir, "photo.jpg").apply { writeText("picked photo") }
        // The picked photo comes back as the picker's result, as a URI from getUriForFile for a
        // file in cacheDir.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, Intent().setData(start.app.getUriForFile(photo)))
        val picked = sendAndReadTheLink()
        // A picked file keeps its own name in the bucket.
        assertEquals(File(bucket, "photo.jpg"), picked)
        assertEquals("picked photo", picked.readText())
    }
}
