package com.calravel.start

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.calravel.activity.InitialActivity
import com.calravel.pma.feature.main.view.UnderwritingView
import java.io.File
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The start command (README, "Build and test"): boots the app from the manifest against the
 * station back-end replacement, registers a new listener on the splash screen's request, opens the
 * live screen, prints what it shows and saves a screenshot to target/start/live.png; the sponsor
 * banner and the now-playing artwork load.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private val start = AppStart()

    @After
    fun stop() = start.close()

    @Test
    fun start() {
        val splash: InitialActivity = start.launch()
        val registration = start.nextStarted(splash)
        start.register(splash, registration, "pat.listener@example.org", "listen123")
        val main = start.openMain(start.nextStarted(splash))

        val shown = start.screenText(main)
        println("The screen shows:\n  " + shown.joinToString("\n  "))
        fun sections(channel: String): List<List<String>> {
            start.showChannel(main, channel)
            val rows = start.liveRows(main)
            println("The sections of $channel:")
            rows.filter { it.isNotEmpty() }.forEach { println("  " + it.take(4).joinToString(" | ")) }
            return rows
        }
        // each channel's list of sections, scrolled from its top to its end
        val news = sections("Calravel News")
        val list = start.liveList(main)!!
        // the sponsor row at the list's end loads its banner at the banner's size (Robolectric's
        // WebView keeps no frame, so it is measured but not drawn)
        val banner = start.find(list) { it is UnderwritingView } as UnderwritingView
        println("Sponsor banner: ${shadowOf(banner).lastLoadedUrl}, ${banner.measuredWidth}x${banner.measuredHeight} px")
        assertTrue(banner.measuredHeight > 0 && shadowOf(banner).lastLoadedUrl.endsWith("/images/banner.png"))
        list.scrollToPosition(0)
        start.waitFor("the top of the list") { list.findViewHolderForAdapterPosition(0) != null }
        val png = start.screenshot(main, File("target/start/live.png"))
        println("Screenshot: ${png.absolutePath}")
        val arts = sections("Arts & Culture")
        // the song on air's artwork, found by the iTunes replacement, decodes (a grey pixel)
        val played = arts.indexOf(listOf("Recently played")) + 1
        val artsList = start.liveList(main)!!
        artsList.scrollToPosition(played)
        start.waitFor("the artwork") {
            val row = artsList.findViewHolderForAdapterPosition(played)?.itemView
            row != null && start.find(row) { ((it as? ImageView)?.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) == 0xFFC0C0C0.toInt() } != null
        }

        assertTrue(shown.isNotEmpty())
        assertTrue(news.flatten().containsAll(listOf("Top stories", "Budget vote at city hall", "Valley news", "Today's schedule", "Jazz After Dark", "On TV", "Full schedule")))
        // station 1's schedule for its day, in time order: the night program first and last
        val schedule = news[news.indexOf(listOf("Today's schedule")) + 1]
        val starts = schedule.filter { " – " in it }.map { LocalTime.parse(it.substringBefore(" – "), DateTimeFormatter.ofPattern("hh:mm:ss a", Locale.US)) }
        assertEquals(starts.sorted(), starts)
        assertEquals(listOf("Jazz After Dark", "Jazz After Dark"), listOf(schedule[1], schedule.last()))
        assertTrue(arts.flatten().containsAll(listOf("Arts Picks", "Local", "On air today", "City Arts", "TV tonight", "River", "Gallery night tonight")))
        // the now-playing rows show the station's current song
        assertTrue(news[news.indexOf(listOf("Now playing")) + 1].isNotEmpty())
        assertTrue(arts[arts.indexOf(listOf("Recently played")) + 1].isNotEmpty())
    }
}
