/*
 * Tests UnderwritingManager under Robolectric. A station whose only underwriting is a scheduled
 * banner gives no live banner. Once an underwriting built by createAdWizzUnderwriting is stored,
 * it becomes the live banner and observers of updates are notified once. The test also checks the
 * URLs of the generated visual ads: eight banners on one zone and one full ad on another, each
 * carrying the context and listener id.
 */
package com.calravel.component

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import java.util.Observer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The live screen's leaderboard banner: with the AdsWizz banner switched on (the app's settings),
 * only the AdsWizz underwriting stored for the station is shown.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnderwritingManagerTest {

    @Test
    fun adsWizzBannerReplacesTheScheduledOneAndCarriesTheStationZones() {
        val context = RuntimeEnvironment.getApplication()
        val station = Station().apply {
            id = 1
            underwritings.add(Underwriting().apply {
                underwritingId = "scheduled"
                visualAds = listOf(VisualAd().also { it.style = "BannerSmall" })
            })
        }
        val manager = UnderwritingManager(context)
        var notified = 0
        manager.updates.addObserver(Observer { _, _ -> notified++ })

        manager.refreshLiveUnderwriting(station)
        // The scheduled underwriting has a banner-styled ad, yet no live banner is set from it.
        assertNull(manager.liveBannerUnderwriting)

        val adsWizz = UnderwritingManager.createAdWizzUnderwriting(20, "ctx1", station, context.resources, "listener9")
        manager.setAdswizzUnderwriting(station, adsWizz)
        // Storing the generated underwriting notifies the observers of updates exactly once.
        assertEquals(1, notified)
        manager.refreshLiveUnderwriting(station)
        assertSame(adsWizz, manager.liveBannerUnderwriting)

        val banners = adsWizz.visualAds.filter { it.isBanner }
        val full = adsWizz.visualAds.single { it.isFull }
        assertEquals(8, banners.size)
        // Only the part of each banner URL up to cb= is compared here; the end of the URL is
        // checked on the next line.
        assertTrue(banners.all { it.visualUrl!!.startsWith("http://localhost/adswizz?zoneid=102&context=ctx1&cb=") })
        assertTrue(banners.all { it.visualUrl!!.endsWith("&listenerId=listener9") })
        assertTrue(full.visualUrl!!.contains("zoneid=101&"))
        // The display duration passed in, 20, is kept on the underwriting unchanged.
        assertEquals(20, adsWizz.displayDuration)
    }
}
