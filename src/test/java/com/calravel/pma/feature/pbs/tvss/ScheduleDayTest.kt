/*
 * Tests TV schedule loading against RbmReplacementServer: start() points RbmApi's base URL at the
 * server, initialises Ctx with the Robolectric application, and builds a ScheduleManager over
 * PbsScheduleApi.get(). One test fetches whole days with getSchedule and checks the listings'
 * order, times, feed lookup and the error for an unknown station. The other test drives
 * PbsGridPresentationLayerDraft between days, polling its observable values until loading ends.
 * Test days come from next(), which always picks a day after today.
 */
package com.calravel.pma.feature.pbs.tvss

import android.os.Looper
import com.calravel.commons.android.app.Ctx
import com.calravel.pma.feature.pbs.tvss.data.PbsScheduleApi
import com.calravel.pma.feature.pbs.tvss.presentation.PbsGridPresentationLayerDraft
import com.calravel.rbm.RbmApi
import com.calravel.stubs.rbm.RbmReplacementServer
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.HttpException

/**
 * A day of the TV schedule, from the station back-end (the schedule source the app is set to), and
 * the grid's moving between days.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ScheduleDayTest {
    /**
     * Each test instance gets its own server, which stop() closes.
     */
    private val server = RbmReplacementServer()
    private lateinit var manager: ScheduleManager

    @Before
    fun start() {
        server.start()
        // The base URL is set before the manager and its API are built below.
        RbmApi.config.baseUrl = server.baseUrl
        Ctx.init(RuntimeEnvironment.getApplication())
        manager = ScheduleManager("", PbsScheduleApi.get())
    }

    @After
    fun stop() = server.close()

    /**
     * TemporalAdjusters.next never returns today: run on a Monday, next(MONDAY) gives the
     * following Monday, at 15:30 in the default time zone.
     */
    private fun next(day: DayOfWeek): DateTime =
        LocalDate.now().with(TemporalAdjusters.next(day)).let { DateTime(it.year, it.monthValue, it.dayOfMonth, 15, 30) }

    @Test
    fun aDayOfListingsIsSortedAndDatedOnThatDay() {
        val monday = next(DayOfWeek.MONDAY)
        // blockingGet waits for the fetch and rethrows its failure, which the unknown-station
        // check below relies on.
        val schedule = manager.getSchedule("KCAL", monday).blockingGet()
        // The feed lookup ignores case: lowercase "kcaldt" matches, and a feed that is absent
        // gives null rather than an empty list.
        val listings = schedule.searchFeedListingsByShortName("kcaldt")!!
        assertEquals(
            listOf("Overnight Classics", "Kids Morning", "Garden Hour", "Daytime Learning", "Evening News Hour",
                "Valley Stories", "Great Performances", "Station Notes", "Late Movie"),
            listings.map { it.title }
        )
        // The episode title carries the requested date in yyyyMMdd form, which shows that the
        // listings were dated to the day asked for.
        assertEquals("Morning of ${monday.toString("yyyyMMdd")}", listings[1].episode_title)
        val stories = listings[5]
        // Valley Stories runs 19:00–20:00; checkTime is true at 19:59 but false at 20:00, so the
        // finish time is exclusive.
        assertEquals(monday.withTimeAtStartOfDay().plusHours(19), stories.dateTime)
        assertEquals(monday.withTimeAtStartOfDay().plusHours(20), stories.finishTime)
        assertTrue(stories.checkTime(stories.dateTime!!.plusMinutes(59)))
        assertFalse(stories.checkTime(stories.finishTime))
        // the day's listings end to end
        assertTrue(listings.zipWithNext().all { (a, b) -> a.finishTime == b.dateTime })
        assertEquals(2, schedule.searchFeedListingsByShortName("KCALDT2")!!.size)
        assertNull(schedule.searchFeedListingsByShortName("KCALDT3"))

        // another weekday, other programs
        val saturday = manager.getSchedule("KCAL", next(DayOfWeek.SATURDAY)).blockingGet()
            .searchFeedListingsByShortName("KCALDT")!!.map { it.title }
        assertTrue("Weekend Kitchen" in saturday && "Nature Now" in saturday && "Garden Hour" !in saturday)

        val unknown = runCatching { manager.getSchedule("KXYZ", monday).blockingGet() }.exceptionOrNull()
        // An unknown station surfaces as a retrofit HttpException carrying the server's 404.
        assertEquals(404, (unknown as HttpException).code())
    }

    @Test
    fun gridMovesBetweenDaysAndShowsAFailedDayAsEmpty() {
        fun PbsGridPresentationLayerDraft.settle() {
            // A null progress value counts as still loading, so the loop idles the main looper in
            // 10 ms steps until progress is explicitly false.
            while (showProgress.value != false) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        val grid = PbsGridPresentationLayerDraft(1, "KCAL", manager)
        val saturday = next(DayOfWeek.SATURDAY).withTimeAtStartOfDay()
        // The grid loads the Friday first; the right arrow then steps it to the Saturday.
        grid.loadSchedule(saturday.minusDays(1))
        grid.settle()
        grid.onUserClickRightArrow()
        // Content is hidden as soon as the arrow is clicked, while the new day loads.
        assertEquals(false, grid.showContent.value)
        grid.settle()
        val listings = grid.updateViews.value!!.searchFeedListingsByShortName("KCALDT")!!
        assertTrue(listings.all { it.dateTime!!.toLocalDate() == saturday.toLocalDate() })
        assertTrue("Weekend Kitchen" in listings.map { it.title })
        // The caption begins with the weekday name of the day shown.
        assertTrue(grid.dateCaption.value!!.startsWith("Saturday"))
        grid.onUserClickDateCaption()
        // The date picker is opened at the start of the day shown.
        assertEquals(saturday, grid.showDatePicker.value)

        val unknown = PbsGridPresentationLayerDraft(1, "KXYZ", manager)
        unknown.loadSchedule(saturday)
        unknown.settle()
        // A failed load shows the empty state and an error message, and delivers no schedule.
        assertEquals(true, unknown.showEmpty.value)
        assertNotNull(unknown.showErrorMsg.value)
        assertNull(unknown.updateViews.value)
    }
}
