package com.calravel.common.collect

import com.calravel.common.math.weightedUniformDistribution
import org.junit.Assert.assertEquals
import org.junit.Test

class IntermixTest {

    private fun mix(items: String, skip: Int, frequency: Int, ads: Iterator<Char> = generateSequence { 'B' }.iterator()) =
        intermix(items.iterator(), ads, skip, frequency).collectToList().joinToString("")

    @Test
    fun adsComeAfterTheInitialItemsThenEveryFrequencyItems() {
        assertEquals("aaBaaaBaaaBa", mix("aaaaaaaaa", skip = 2, frequency = 3))
        // an ad due right after the last item is still placed
        assertEquals("aaBaaaB", mix("aaaaa", skip = 2, frequency = 3))
        // no repetition without a positive frequency
        assertEquals("aaBaaaaaa", mix("aaaaaaaa", skip = 2, frequency = -1))
        assertEquals("Baaa", mix("aaa", skip = 0, frequency = -1))
        // fewer items than the skip: no ad
        assertEquals("a", mix("a", skip = 2, frequency = 3))
        // the ads run out
        assertEquals("aXaYaaa", mix("aaaaa", skip = 1, frequency = 1, ads = "XY".iterator()))
    }

    @Test
    fun tileAdsRotateByTheirWeights() {
        val ads = mapOf('X' to 3.0, 'Y' to 1.0, 'Z' to 0.0).weightedUniformDistribution(false)

        val mixed = "aaaaaaaa".iterator().intermix(adProbability = ads, skip = 0, period = 1).collectToList()

        assertEquals("XaXaYaXaXaXaYaXaX", mixed.joinToString(""))
        assertEquals(false, mapOf('Z' to 0.0).weightedUniformDistribution(false).hasNext())
    }
}
