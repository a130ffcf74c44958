/*
 * Drives the banner rotation of UnderwritingManagerHelper on stations built in memory. Only
 * underwritings whose campaign has not ended, whose frequency is positive and that have a
 * banner-styled visual ad take part. Each one is picked in proportion to its frequency. The
 * rotation carries over between calls for the same station, and a change of weights starts it
 * afresh. Each station in these tests has its own id.
 */
package com.calravel.component

import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * Banner rotation of a station's underwritings (UnderwritingManagerHelper).
 */
class UnderwritingRotationTest {

    /**
     * Builds an underwriting with one visual ad of the given style; ended moves the campaign end
     * to a day ago.
     */
    private fun underwriting(id: String, frequency: Int?, style: String = "BannerSmall", ended: Boolean = false) =
        Underwriting().apply {
            underwritingId = id
            this.frequency = frequency
            visualAds = listOf(VisualAd().also { it.style = style })
            if (ended) endCampaignDate = DateTime.now().minusDays(1)
        }

    private fun station(id: Int, vararg underwritings: Underwriting) = Station().apply {
        this.id = id
        this.underwritings.addAll(underwritings)
    }

    @Test
    fun bannersRotateByFrequencyAmongActiveBannerUnderwritingsOnly() {
        val station = station(
            901,
            underwriting("often", 3),
            underwriting("seldom", 1),
            underwriting("ended", 50, ended = true),
            underwriting("fullOnly", 50, style = "FullMedium"),
            underwriting("off", 0)
        )
        // With weights 3 and 1, about three in four of 400 picks, near 300, should be often; the
        // assertion allows 295 to 305.
        val counts = (1..400).map { UnderwritingManagerHelper.getNextBannerUnderwriting(station)!!.underwritingId }
            .groupingBy { it }.eachCount()

        // ended, fullOnly and off never appear: they have a past end date, no banner style and
        // frequency 0 respectively.
        assertEquals(setOf("often", "seldom"), counts.keys)
        assertTrue(counts.toString(), counts.getValue("often") in 295..305)
        assertTrue(UnderwritingManagerHelper.hasBannerUnderwriting(station))
        assertEquals("often", UnderwritingManagerHelper.getActiveUnderwritingById(station, "often")!!.underwritingId)
        // An underwriting with an ended campaign is not found by id, although it is on the
        // station.
        assertNull(UnderwritingManagerHelper.getActiveUnderwritingById(station, "ended"))
    }

    @Test
    fun changedWeightsStartANewRotationAndNoBannerGivesNone() {
        val seldom = underwriting("seldom", 1)
        val station = station(902, underwriting("often", 1), seldom)
        // Ten picks take the rotation part way through before the weights change.
        repeat(10) { UnderwritingManagerHelper.getNextBannerUnderwriting(station) }

        // Setting seldom to 0 takes effect at once, so the next five picks are all often.
        seldom.frequency = 0
        assertEquals(
            List(5) { "often" },
            List(5) { UnderwritingManagerHelper.getNextBannerUnderwriting(station)!!.underwritingId }
        )

        val none = station(903, underwriting("zero", 0), underwriting("ended", 5, ended = true))
        assertFalse(UnderwritingManagerHelper.hasBannerUnderwriting(none))
        // With no eligible banner, the iterator is null rather than empty.
        assertNull(UnderwritingManagerHelper.bannerIterator(none))
        assertNull(UnderwritingManagerHelper.getNextBannerUnderwriting(none))
    }
}
