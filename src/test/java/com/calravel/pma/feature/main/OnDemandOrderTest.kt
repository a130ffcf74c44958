/*
 * Sorts on-demand programs in three orders and groups the title order under letter headings. It
 * first loads programs through OnDemandFragmentModel from a replacement server and sorts them by
 * popularity and by title. It then sorts a hand-built list of four programs whose air dates are
 * counted back from now. Finally it passes the title order to ProgramsComposer, whose decorate
 * output and alphabetIndexer must agree with each other.
 */
package com.calravel.pma.feature.main

import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Segment
import com.calravel.pma.feature.main.interactor.OnDemandFragmentModel
import com.calravel.pma.feature.main.interactor.OnDemandFragmentModel.SortMethod
import com.calravel.pma.feature.main.presenter.OnDemandFragmentViewModel
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.rbm.RbmApi
import com.calravel.service.StationsCacheService
import com.calravel.stubs.rbm.RbmReplacementServer
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The on-demand screen's programs of a station (from the station back-end replacement), their
 * orders and the letter headings of the title order.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OnDemandOrderTest {

    private fun program(title: String, vararg airedDaysAgo: Int) = Program().apply {
        this.title = title
        // Each value is a whole number of days back from now. The Long literal keeps days times
        // 86,400,000 ms from overflowing an Int.
        segments = airedDaysAgo.map { days -> Segment().apply { airDate = Date(System.currentTimeMillis() - days * 86_400_000L) } }
    }

    @Test
    fun titleBackEndAndNewestEpisodeOrders() {
        val jazz = program("jazz After Dark", 5)
        val morning = program("Valley Morning", 1, 9)
        val arts = program("City Arts")
        val news = program("2 Minute News", 3)
        val programs = listOf(morning, jazz, arts, news)
        val server = RbmReplacementServer().start()
        // RbmApi must point at the server before the model loads, and server.use closes the server
        // when its block ends.
        RbmApi.config.baseUrl = server.baseUrl
        val model = OnDemandFragmentModel(StationsCacheService(SettingsProvider(RuntimeEnvironment.getApplication()).credentialsProvider))
        server.use {
            val loaded = model.loadPrograms(Station().apply { id = 1 })
            assertEquals(listOf("Valley Morning", "Jazz After Dark", "Valley Stories"), model.sort(loaded, SortMethod.POPULAR).map { it.title })
            assertEquals(listOf("Jazz After Dark", "Valley Morning", "Valley Stories"), model.sort(loaded, SortMethod.ALL).map { it.title })
        }

        // Title order puts the digit-led title first and ignores case. So the lowercase "jazz
        // After Dark" lands between City Arts and Valley Morning rather than last.
        assertEquals(listOf(news, arts, jazz, morning), model.sort(programs, SortMethod.ALL))
        // Popular keeps the list's own order.
        assertEquals(programs, model.sort(programs, SortMethod.POPULAR))
        // Recent orders programs by their newest episode (1, 3 and 5 days ago). City Arts, which
        // has no episodes, comes last.
        assertEquals(listOf(morning, news, jazz, arts), model.sort(programs, SortMethod.RECENT))

        val composer = OnDemandFragmentViewModel.ProgramsComposer()
        val decorated = composer.decorate(model.sort(programs, SortMethod.ALL))
        // A heading goes before the first program of each letter, and the digit-led title falls
        // under #. The lowercase title still falls under J. The indexer maps each heading to its
        // position: 0, 2, 4 and 6.
        assertEquals(listOf("#", news, "C", arts, "J", jazz, "V", morning), decorated)
        assertEquals(mapOf("#" to 0, "C" to 2, "J" to 4, "V" to 6), composer.alphabetIndexer)
    }
}
