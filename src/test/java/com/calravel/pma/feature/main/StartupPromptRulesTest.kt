/*
 * Checks two startup rules: how often notification permission is asked, and how the station
 * directory is split into state sections with a letter index. The first test works through a Repo
 * over the app's settings. The second builds stations from XML and runs them through
 * StationsComposer's map, aggregate and index steps in that order.
 */
package com.calravel.pma.feature.main

import com.calravel.commons.serialization.SerDes
import com.calravel.configuration.SettingsProvider
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.main.interactor.NotificationPermissionRequestPolicy
import com.calravel.pma.feature.main.interactor.Repo
import com.calravel.pma.feature.main.pres.StationsComposer
import com.calravel.utils.StringUtils
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StartupPromptRulesTest {

    @Test
    fun notificationPermissionIsAskedAtMostOnceAWeek() {
        val repo = Repo(SettingsProvider(RuntimeEnvironment.getApplication()))
        val policy = NotificationPermissionRequestPolicy(repo)
        // The first call says to ask and records the time, so an immediate second call says no.
        // Setting the last request eight days back allows asking again.
        assertTrue(policy.evaluateRequest())
        assertFalse(policy.evaluateRequest())
        repo.lastNotificationPermissionRequestMillis = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)
        assertTrue(policy.evaluateRequest())
    }

    @Test
    fun stationDirectoryIsSectionedByStateWithALetterIndex() {
        fun station(name: String, state: String?) = SerDes.XML.get()
            .deserialize("<station><name>$name</name>${state?.let { "<state>$it</state>" }.orEmpty()}</station>", Station::class.java)
        val composer = StationsComposer()
        val map = composer.createStatesMap(listOf(station("b", "CA"), station("a", "CA"), station("c", "NY"), station("d", null)))
        val list = composer.aggregate(map)
        // Each state's header comes before its stations, which are sorted by name. Stations
        // without a state come last, under NO_STATE.
        assertEquals(listOf("CA", "a", "b", "NY", "c", StationsComposer.NO_STATE, "d"), list.map { (it as? Station)?.name ?: it })
        val index = composer.createAlphabetIndexer(map, StringUtils.alphabet)
        // Each letter maps to the first header at or after it. A and C map to CA at 0, N maps to
        // NY at 3, and O and Z, which lie past the last state, map to the no-state header at 5.
        assertEquals(0, index['A'])
        assertEquals(0, index['C'])
        assertEquals(3, index['N'])
        assertEquals(5, index['O'])
        assertEquals(5, index['Z'])
    }
}
