package com.calravel.pma.feature.main

import com.calravel.pma.common.pbsmmapi.data.PbsMmApiConfig
import com.calravel.pma.feature.pbs.mm.ui.ShowActivity
import com.calravel.pma.feature.pbs.tvss.ui.ScheduleActivity
import com.calravel.start.AppStart
import com.calravel.stubs.pbsmm.MediaManagerReplacementServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/**
 * Jobs 10, 11, 13-14 and 28 from the live screen: a top story opens its article, which plays its audio,
 * the On TV section opens the full TV schedule, On Demand opens a PBS show's seasons and episodes, and a favorite program added under Help & Support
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
    fun onDemandOpensAPbsShowsSeasonsAndEpisodes() {
        val mediaManager = MediaManagerReplacementServer().start()
        System.setProperty(PbsMmApiConfig.BASE_URL_PROPERTY, mediaManager.baseUrl)
        try {
            val main = start.openMainAsNewListener("show.viewer@example.org")
            start.openMenuItem(main, "On Demand")
            start.tap(main, "Valley Stories")
            val show = start.openNext(main)
            assertTrue(show is ShowActivity)
            start.waitFor("the show's episodes") {
                start.screenText(show).containsAll(listOf("Episodes", "The Old Mill", "S1 Ep1 | 29m 00s", "The Orchard", "S3 Ep2 | 28m 00s"))
            }
        } finally {
            System.clearProperty(PbsMmApiConfig.BASE_URL_PROPERTY)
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
