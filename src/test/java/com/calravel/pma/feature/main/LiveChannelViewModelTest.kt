/*
 * Runs LiveFragmentViewModel against a StationService backed by a local RbmReplacementServer,
 * observing the group LiveData and counting emissions of the notifier's refresh flow. A refresh
 * sets progress at once, and the test pumps the main looper until progress returns to false. By
 * then the fetched group (station ids 1 and 2) has been shown once and the flow has emitted once.
 * containsGridSchedule is checked on a station built with a grid layout and on a fetched one.
 */
package com.calravel.pma.feature.main

import android.os.Looper
import com.calravel.configuration.SettingsProvider
import com.calravel.model.entity.StationGroup
import com.calravel.pma.StationService
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pma.feature.main.pres.LiveManualRefreshNotifier
import com.calravel.pma.feature.main.presenter.LiveFragmentViewModel
import com.calravel.rbm.RbmApi
import com.calravel.rbm.api.RbmWebApi
import com.calravel.stubs.rbm.RbmReplacementServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The live screen's channel group: pull-to-refresh fetches the group from the station back-end
 * (the replacement), shows it and tells the channel pages to reload.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LiveChannelViewModelTest {
    private val server = RbmReplacementServer()
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @Before
    fun start() {
        server.start()
        RbmApi.config.baseUrl = server.baseUrl
    }

    @After
    fun stop() {
        scope.cancel()
        server.close()
    }

    /**
     * Checks the condition, pumping the main looper and sleeping 20 ms between checks so
     * background work can post its results. After ten seconds it returns without failing, leaving
     * the next assertion to report the problem.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun pullToRefreshShowsTheGroupAndReloadsTheChannels() {
        val context = RuntimeEnvironment.getApplication()
        val service = StationService(context, RbmWebApi.create(context) { null }, SettingsProvider(context))
        val notifier = LiveManualRefreshNotifier()
        var reloads = 0
        scope.launch { notifier.refresh.collect { reloads++ } }
        val vm = LiveFragmentViewModel(service, notifier)
        val shown = ArrayList<StationGroup>()
        vm.stationGroupUpdates.observeForever { shown += it }

        vm.refreshScreen()
        assertTrue(vm.progress.value!!)
        waitFor { vm.progress.value == false }

        assertEquals(listOf(listOf(1, 2)), shown.map { g -> g.stations.map { it.id } })
        assertEquals(1, reloads)
        assertEquals(listOf(1, 2), vm.stationGroup.stations.map { it.id })

        val grid = Station().apply { stationLayouts.add(StationLayout().apply { layoutType = "PBS Schedule Grid" }) }
        assertTrue(LiveFragmentViewModel.containsGridSchedule(grid))
        assertFalse(LiveFragmentViewModel.containsGridSchedule(shown.single().stations.first()))
    }
}
