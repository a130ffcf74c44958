/*
 * Chooses a station's active underwritings, by lookup or by weighted random selection for banner
 * and preroll slots. Weighted picks come from iterators cached per station. The banner and preroll
 * slots each have their own cache map. A cache key combines the station id with a hash of the
 * eligible items' ids and weights, so an iterator is rebuilt when that set or its weights change.
 * When it is rebuilt, the station's older entries are dropped.
 */
package com.calravel.component

import com.calravel.common.math.weightedUniformDistribution
import com.calravel.pma.common.kotlin.compose
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting
import kotlin.jvm.JvmStatic

object UnderwritingManagerHelper {
    private const val DEFAULT_WEIGHT = 100
    private const val TAG = "UnderwritingManagerHelp"
    /**
     * An underwriting counts as a preroll if it has a full visual ad, video preroll or audio
     * preroll.
     */
    private val PREDICATE_CONTAINS_PREROLL: (Underwriting) -> Boolean = { uw ->
        uw.hasFullVisualAd() || uw.hasVideoPreroll() || uw.hasAudioPreroll()
    }
    private val memBannerUnderwriting: MutableMap<Key, Iterator<Underwriting>> = mutableMapOf()
    private val memPrerollUnderwriting = mutableMapOf<Key, Iterator<Underwriting>>()
    private val WEIGHT_FUNCTION: (Underwriting) -> Int = { uw -> (uw.frequency ?: DEFAULT_WEIGHT) }
    /**
     * Converts the Int weight to Double; for example, frequency 250 gives 250.0 and a null
     * frequency gives 100.0.
     */
    private val WEIGHT_FUNCTION_DOUBLE: (Underwriting) -> Double = (Int::toDouble).compose(WEIGHT_FUNCTION)

    private data class Key(val stationId: Int, val activeSignature: Int)

    /**
     * Searches every active underwriting, whatever its ad type, and returns the first match or
     * null.
     */
    fun getActiveUnderwritingById(station: Station, underwritingId: String): Underwriting? =
        getActiveUnderwritings(station).firstOrNull { u -> u.underwritingId == underwritingId }


    private fun getActiveUnderwritings(station: Station) =
        station.underwritings.filter { uw -> uw.isActive }


    @JvmStatic
    fun getNextBannerUnderwriting(station: Station): Underwriting? = bannerIterator(station)?.next()

    fun bannerIterator(station: Station): Iterator<Underwriting>? = rndUnderwritingIteratorSelector(memBannerUnderwriting, station) {
        getActiveUnderwritings(it).filter { pr ->
            pr.hasBannerVisualAd()
        }
    }


    fun getNextPrerollUnderwriting(station: Station): Underwriting? = rndUnderwritingIteratorSelector(memPrerollUnderwriting, station) {
        getActiveUnderwritings(it).filter(PREDICATE_CONTAINS_PREROLL)
    }?.next()


    /**
     * True only if some active banner has a weight above zero; for example, frequency 0 excludes
     * an item and null counts as 100.
     */
    fun hasBannerUnderwriting(station: Station): Boolean =
        getActiveUnderwritings(station).filter { pr ->
            pr.hasBannerVisualAd()
        }.asSequence()
            .map { pr -> pr to WEIGHT_FUNCTION(pr) }
            .filter { (_, d) -> d > 0 }
            .any()


    private fun rndUnderwritingIteratorSelector(
        storedIterators: MutableMap<Key, Iterator<Underwriting>>, station: Station, underwritingsFor: (Station) -> List<Underwriting>
    ): Iterator<Underwriting>? {
        val actives = underwritingsFor(station)
        val key = Key(station.id, activeSignature(actives))
        // The cache map's old entries for this station are cleared inside the lambda, before
        // getOrPut stores the new key, so the new key is not removed.
        val iterator = storedIterators.getOrPut(key) {
            //also remove all previous entries
            storedIterators.removeByStationId(key.stationId)

            // toMap keeps one weight per equal underwriting; with equal keys, the last weight
            // wins.
            actives.map { uw -> uw to WEIGHT_FUNCTION_DOUBLE(uw) }.toMap().weightedUniformDistribution()
        }
        // Returns null instead of an exhausted iterator, so callers using ?.next() get null.
        return if (iterator.hasNext()) iterator else null
    }

    private fun <T> MutableMap<Key, T>.removeByStationId(stationId: Int) {
        keys.filter { k -> k.stationId == stationId }.forEach { keyToRemove -> remove(keyToRemove) }
    }


    //we want that it also changes when the underwritings weights change
    private fun activeSignature(active: List<Underwriting>) =
        active
            .map { up -> up.underwritingId to (up.frequency ?: DEFAULT_WEIGHT) }
            .hashCode()

}
