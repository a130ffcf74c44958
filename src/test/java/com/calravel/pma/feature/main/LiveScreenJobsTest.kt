package com.calravel.pma.feature.main

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calravel.R
import com.calravel.pma._refactoring.Dependencies
import com.calravel.pma.common.pbsmmapi.data.PbsMmApiConfig
import com.calravel.pma.common.pbsmvaultapi.data.PbsMvaultApiConfig
import com.calravel.pma.feature.main.view.VideoPlayerActivity
import com.calravel.pma.feature.pbs.auth.data.Profile
import com.calravel.pma.feature.pbs.passport.logic.CheckMvaultUseCase
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity
import com.calravel.pma.feature.pbs.tvss.ui.ScheduleActivity
import com.calravel.start.AppStart
import com.calravel.stubs.pbsmm.MediaManagerReplacementServer
import com.calravel.stubs.pbsmvault.MvaultReplacementServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Jobs 10, 11, 13-14 and 28 from the live screen: a top story opens its article, which plays its audio,
 * the On TV section opens the full TV schedule, On Demand opens a PBS show's seasons and episodes, whose videos play (a members' one to a signed-in member), and a favorite program added under Help & Support
 * shows in the live screen's favorites row. (The sections of both channels: StartApp.)
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class LiveScreenJobsTest {
    private val start = AppStart()

    @After
    fun stop() = start.close()

    @Test
    fun onTvSectionOpensTheFullTvSchedule() {
        val main = start.openMainAsNewListener("tv.viewer@example.org")
        start.tap(main, "Full schedule")
        val schedule = start.openNext(main)
        assertTrue(schedule is ScheduleActivity)
        start.waitFor("the day's listings") { start.screenText(schedule).containsAll(listOf("Evening News Hour", "Late Movie")) }
    }

    @Test
    fun aTopStoryOpensItsArticleWhichPlaysItsAudio() {
        val main = start.openMainAsNewListener("reader@example.org")
        start.tap(main, "Budget vote at city hall")
        start.openNext(main)
        start.waitPlaying("/audio/101.mp3")
    }

    @Test
    fun onDemandOpensAPbsShowsSeasonsAndEpisodesWhoseVideosPlayToTheirViewers() {
        val mediaManager = MediaManagerReplacementServer().start()
        val mvault = MvaultReplacementServer().start()
        System.setProperty(PbsMmApiConfig.BASE_URL_PROPERTY, mediaManager.baseUrl)
        System.setProperty(PbsMvaultApiConfig.BASE_URL_PROPERTY, mvault.baseUrl)
        try {
            val main = start.openMainAsNewListener("show.viewer@example.org")
            start.openMenuItem(main, "On Demand")
            start.tap(main, "Valley Stories")
            val show = start.openNext(main)
            assertTrue(show is ShowActivity)
            start.waitFor("the show's episodes") {
                val shown = start.screenText(show).containsAll(listOf("Episodes", "The Old Mill", "S1 Ep1 | 29m 00s", "The Orchard", "S3 Ep2 | 28m 00s"))
                // the row of episodes scrolls sideways to its last
                if (!shown) (start.find(show.window.decorView) { it is RecyclerView } as RecyclerView?)?.scrollBy(show.window.decorView.width / 4, 0)
                shown
            }
            fun plays(title: String, video: String) {
                start.tap(show, title)
                // (the tutorial that the app opens meanwhile is passed over)
                val intent = start.nextStarted("the video player") { it.component?.className == VideoPlayerActivity::class.java.name }
                Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup().get().findViewById<View>(R.id.playIcon).performClick()
                start.waitPlaying(video)
            }
            // a public episode plays to anyone, a members' one once a station member has signed in
            plays("The River", "/videos/asset-vs-3-1/hls-720p-16x9.m3u8")
            runBlocking { CheckMvaultUseCase(Dependencies.get().pbsPassportManager()).checkProfile(Profile("8a3e0c4e-0001-4c1a-9a51-member000001", "member@example.org")) }
            plays("The Old Mill", "/videos/asset-vs-1-1/hls-720p-16x9.m3u8")
        } finally {
            System.clearProperty(PbsMmApiConfig.BASE_URL_PROPERTY)
            System.clearProperty(PbsMvaultApiConfig.BASE_URL_PROPERTY)
            mvault.close()
            mediaManager.close()
        }
    }

    @Test
    fun aFavoriteProgramShowsInTheLiveScreensFavoritesRow() {
        val main = start.openMainAsNewListener("fan@example.org")
        start.openMenuItem(main, "Help & Support")
        start.tap(main, "Favorites")
        start.tap(main, "Add a favorite program")
        val picker = start.openNext(main)
        start.tap(picker, "Valley Morning")
        start.back(picker)
        start.waitFor("the live screen") { start.liveList(main) != null || false.also { start.back(main) } }

        val rows = start.liveRows(main)
        assertEquals(listOf("Valley Morning"), rows[rows.indexOf(listOf("Favorites")) + 1])
    }
}
