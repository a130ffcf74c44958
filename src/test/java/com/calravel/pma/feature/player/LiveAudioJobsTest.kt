package com.calravel.pma.feature.player

import android.app.AlarmManager
import android.content.Intent
import android.graphics.Rect
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.calravel.App
import com.calravel.R
import com.calravel.player.SbtPlayer
import com.calravel.player.SbtPlayerException
import com.calravel.pma.common.alarm.AlarmManagerContext
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.feature.main.view.MainActivity
import com.calravel.pma.feature.main.view.live.PmaPlayerJsInterface
import com.calravel.pma.feature.nowplaying.entity.NowPlayingService
import com.calravel.pma.feature.player.data.NotificationHelper
import com.calravel.pma.feature.player.service.media1.MediaService
import com.calravel.pma.feature.player.ui.PrerollActivity
import com.calravel.pma.feature.triton.data.TritonHelper
import com.calravel.start.AppStart
import com.calravel.stubs.triton.TritonReplacementServer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers

/**
 * Jobs 7, 8, 9, 12, 19 and 20 from the start: soon after the start, before Play, the mini player
 * names the program on air; each channel's stream plays (HLS included), the
 * notification names the song on air, and a channel switch switches it; the expanded player names
 * the song's program and steps an HLS station back 15 s and back to live; voice search plays the
 * station or the segment named; a web channel's Listen button plays its station and the page hears
 * so, its stream's ICY titles are its now playing and the notification's, and its ad break opens
 * an AdsWizz pre-roll that may not be skipped;
 * before the first Play the share panel names the station and its bookmark the program; the alarm
 * wakes up with the station's stream, which plays on until a sleep timer stops it; a VAST pre-roll
 * and a Triton companion banner show on their stations' Play, and the Triton stream plays on.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LiveAudioJobsTest {
    private val start = AppStart()
    private val errors = ArrayList<String>()

    @After
    fun stop() = start.close()

    private fun openMain(): MainActivity {
        val main = start.openMainAsNewListener("lee.listener@example.org")
        App.audioService.addCallback(object : Player.Callback {
            override fun onError(e: SbtPlayerException) {
                errors += "${e.details} ${e.cause}"
            }
        })
        return main
    }

    /** Waits until the player has started the stream of [path] and plays it. */
    private fun waitPlaying(path: String) {
        start.waitPlaying(path)
        assertEquals(listOf<String>(), errors)
    }

    // native graphics tell the views that their window shows, as a device does: only then does
    // the now-playing pane listen for the program
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachChannelPlaysItsStreamAndTheNotificationNamesTheSongOnAir() {
        val started = SystemClock.uptimeMillis()
        val main = openMain()
        // without Play, the mini player names the program on air well before a minute has passed
        val programs = arrayOf("Valley Morning", "Talk of the Valley", "Jazz After Dark", "Weekend Edition Valley")
        val mini = main.findViewById<TextView>(R.id.now_playing_text_view)
        start.waitFor("the program in the mini player") {
            check(SystemClock.uptimeMillis() - started < 45_000) { "the mini player still reads ${mini.text}" }
            mini.text.toString() in programs
        }
        start.tap(main, "Play")
        waitPlaying("/streams/1.mp3")
        start.waitFor("the song on air in the notification") {
            NotificationHelper.mTitle == NowPlayingService.getMostRecentSongOrNull(App.audioService.station!!)?.trackName
        }
        // a live MP3 stream has no items to step through; the now-playing pane reads the program
        // that the song plays in
        start.tap(main, "Expand player")
        val expanded = main.findViewById<View>(R.id.expanded)
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.prevBtn, R.id.nextBtn).map { expanded.findViewById<View>(it).visibility })
        val program = expanded.findViewById<TextView>(R.id.program_name)
        fun programShown(vararg names: String) = start.waitFor("the program") { program.isShown && program.text.toString() in names }
        programShown(*programs)
        start.tap(main, "Collapse player")

        // a channel picked while playing plays its own stream (HLS); picked while the stream waits
        // for data (the looper's clock runs ahead of the stream here), the first commit's
        // transitToLive stops instead
        start.waitFor("station 1 playing") { App.audioService.isPlaying }
        start.tap(main, "Arts & Culture")
        waitPlaying("/streams/2.m3u8")
        assertEquals(2, App.audioService.station!!.id)
        // its expanded player shows the seek bar, the controls and the share panel, and rewinds
        // 15 s and back to live
        start.tap(main, "Expand player")
        val shown = listOf("Previous", "Back 15 seconds", "Stop", "Pause", "Forward 15 seconds", "Next", "E-mail").map { start.find(expanded, it) } +
            expanded.findViewById<View>(R.id.seek_bar)
        assertEquals(listOf<View>(), shown.filter { !it.getGlobalVisibleRect(Rect()) })
        programShown("Morning Classics", "City Arts")
        start.find(expanded, "Back 15 seconds").performClick()
        val live = expanded.findViewById<View>(R.id.switch_to_live)
        start.waitFor("15 s behind live") { live.isShown && expanded.findViewById<View>(R.id.next).isEnabled }
        live.performClick()
        start.waitFor("back at the live edge") { !live.isShown && App.audioService.isPlaying }
    }

    @Test
    fun sharePanelNamesStationAndProgramBeforeTheFirstPlay() {
        val main = openMain()
        // the panel offers Bookmark when it shows with the program on air known
        start.waitFor("the program on air") { App.ctx()!!.nowPlaying().currentLiveProgram != null }
        start.tap(main, "Expand player")
        val program = App.ctx()!!.nowPlaying().currentLiveProgram!!.title
        shadowOf(main).clearNextStartedActivities()
        start.tap(main, "More")
        val shared = start.nextStarted(main).getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val text = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, "Calravel News" in text)

        start.tap(main, "Bookmark")
        start.waitFor("the bookmark") {
            ShadowDialog.getShownDialogs().any { program in it.findViewById<TextView>(android.R.id.message)?.text.toString() }
        }
    }

    @Test
    fun voiceSearchPlaysTheStationOrTheSegmentNamed() {
        openMain()
        // the assistant's request reaches the media browser service's session
        val session = Robolectric.buildService(MediaService::class.java).create().get().mediaSessionHelper.mediaSession
        val callback = ReflectionHelpers.getField<Any>(session.mediaSession as MediaSession, "mCallback")
        ReflectionHelpers.getField<MediaSession.Callback>(callback, "mCallback").onPlayFromSearch("Calravel Arts", Bundle())
        waitPlaying("/streams/2.m3u8")
        assertEquals("Calravel Arts", App.audioService.station!!.name)
        ReflectionHelpers.getField<MediaSession.Callback>(callback, "mCallback").onPlayFromSearch("jazz piano", Bundle())
        waitPlaying("/audio/111.mp3")
    }

    @Test
    fun listenButtonOfAWebChannelPlaysItsStationAndThePageHearsIt() {
        val main = openMain()
        // a listener who added Valley Classical, a full web page channel
        val stations = App.ctx()!!.stationService
        Thread { stations.addUserStation(stations.getStation(3)); stations.refreshStations() }.start()
        start.waitFor("the web channel") { "Valley Classical" in start.screenText(main) }
        start.tap(main, "Valley Classical")
        var page: WebView? = null
        start.waitFor("the page") {
            page = start.find(main.window.decorView) { it is WebView && shadowOf(it).getJavascriptInterface(PmaPlayerJsInterface.INTERFACE_NAME) != null } as WebView?
            page != null
        }
        (shadowOf(page).getJavascriptInterface(PmaPlayerJsInterface.INTERFACE_NAME) as PmaPlayerJsInterface).play()
        waitPlaying("/streams/3.mp3")
        assertEquals(3, App.audioService.station!!.id)
        start.waitFor("the page told") { shadowOf(page).lastEvaluatedJavascript.orEmpty().endsWith("onStateChanged(true)") }

        // its stream's ICY titles are its now playing and the notification's title, moving on with
        // its rotation, and its ad break opens the AdsWizz pre-roll of the station's zone with the
        // break's context, which may not be skipped
        val station = App.audioService.station!!
        val titles = LinkedHashSet<String>()
        val notified = HashSet<String>()
        var adsWizz: List<Underwriting> = listOf()
        start.waitFor("two titles in the notification and the ad break", 120_000) {
            NowPlayingService.getMostRecentSongOrNull(station)?.let { titles += "${it.artistName} - ${it.trackName}" }
            notified += NotificationHelper.mTitle
            adsWizz += prerollsShown()
            titles.size == 2 && titles.all { it.substringAfter(" - ") in notified } && adsWizz.isNotEmpty()
        }
        assertEquals(listOf<String>(), titles.filter { !it.startsWith("Martha Argerich - Prelude in ") })
        assertEquals(2, titles.size)
        assertTrue(adsWizz.single().visualAds.last().visualUrl!!.contains("?zoneid=301&context=kvcl-break-1&"))
        val preroll = Robolectric.buildActivity(PrerollActivity::class.java, PrerollActivity.starter(start.app, adsWizz.single())).setup().get()
        assertFalse(preroll.findViewById<View>(R.id.skip).isShown)
    }

    @Test
    fun alarmWakesUpWithTheStationsStreamWhichPlaysOnUntilASleepTimerGoesOff() {
        // the alarm context of an earlier test's App is not this process's
        ReflectionHelpers.setStaticField(AlarmManagerContext::class.java, "instance", null)
        openMain()
        val app = App.ctx()!!
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        app.alarmService.setAlarmEnabled(true)
        // the system's alarm goes off
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        waitPlaying("/streams/1.mp3")
        // a minute later the listener sets a one-minute sleep timer: two minutes after the wake-up
        // the station still plays, and the timer going off then stops it
        listen(60_000)
        app.alarmService.enableSleepTimer(System.currentTimeMillis() + 60_000)
        val sleep = alarms.scheduledAlarms.single { shadowOf(it.operation).savedIntent.data?.getQueryParameter("type") == "sleep" }
        listen(sleep.triggerAtTime - System.currentTimeMillis())
        waitPlaying("/streams/1.mp3")
        sleep.operation!!.send()
        start.waitFor("the station stopped") { !App.audioService.isPlaying }
    }

    /** Lets the app run for [millis] as the listener listens, its clock keeping pace with the stream's. */
    private fun listen(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    /** The underwritings of the pre-roll screens started since the last call. */
    private fun prerollsShown(): List<Underwriting> = generateSequence { shadowOf(start.app).nextStartedActivity }
        .filter { it.component?.className == PrerollActivity::class.java.name }
        .map { it.getSerializableExtra("com.calravel.extra.UNDERWRITING") as Underwriting }.toList()

    /** Pauses the stream playing, then plays the station of the tab [label]. */
    private fun playAfterPause(main: MainActivity, label: String) {
        start.tap(main, "Pause")
        start.tap(main, label)
        start.tap(main, "Play")
    }

    @Test
    fun vastPrerollAndTritonCompanionShowOnTheirStationsOnly() {
        val triton = TritonReplacementServer().start()
        TritonHelper.provisioningBaseUrl = triton.baseUrl
        try {
            val main = openMain()
            // a station with neither plays with no ad
            start.tap(main, "Play")
            waitPlaying("/streams/1.mp3")
            assertEquals(listOf<Underwriting>(), prerollsShown())

            // a listener who added Riverton Talk (a VAST pre-roll) and Valley Jazz (streamed through Triton)
            val stations = App.ctx()!!.stationService
            Thread { listOf(5, 4).forEach { stations.addUserStation(stations.getStation(it)) }; stations.refreshStations() }.start()
            start.waitFor("the added stations") { "Valley Jazz" in start.screenText(main) }
            playAfterPause(main, "Riverton Talk")
            var shown = listOf<Underwriting>()
            start.waitFor("the VAST pre-roll") { shown = prerollsShown(); shown.isNotEmpty() }
            val ad = shown.single()
            assertEquals("VAST AdId: 801" to true, ad.underwritingId to ad.prerollUrl!!.endsWith("/ads/801.mp3"))
            assertTrue(ad.visualAds.single().rawHtml!!.contains("/images/ad-801.png"))
            val preroll = Robolectric.buildActivity(PrerollActivity::class.java, PrerollActivity.starter(start.app, ad)).setup().get()
            start.tap(preroll, "Skip")
            assertTrue(preroll.isFinishing)
            waitPlaying("/streams/5.mp3")

            playAfterPause(main, "Valley Jazz")
            start.waitFor("the Triton companion") { shown = prerollsShown(); shown.isNotEmpty() }
            assertEquals("701", shown.single().underwritingId)
            assertTrue(shown.single().visualAds.single().rawHtml!!.contains("/images/companion.png"))
            // its stream plays on past a minute
            waitPlaying("/api/livestream-redirect/KVJZFM.mp3")
            listen(61_000)
            waitPlaying("/api/livestream-redirect/KVJZFM.mp3")
        } finally {
            triton.close()
        }
    }
}
