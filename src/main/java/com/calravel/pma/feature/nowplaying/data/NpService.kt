/*
 * Reference-counts now-playing requests per station. start asks the AutoMap for that station's
 * event producer, starts it, and hands back a fresh request id. stop removes the id and stops the
 * producer once the station's id set is empty. checkAndSwitch keeps an id that already belongs to
 * the given station and otherwise swaps it for a new one. viewsAreNoMoreSleeping pokes every
 * started scheduled producer to load.
 */
package com.calravel.pma.feature.nowplaying.data

import com.calravel.common.collect.AutoMap
import com.calravel.pma.common.rbm.entity.NpDataFormat
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.feature.nowplaying.data.producers.NpEventProducer
import com.calravel.pma.feature.nowplaying.data.producers.icy.IcyMetaDataEventProducer
import com.calravel.pma.feature.nowplaying.data.producers.scheduler.ScheduledEventProducer
import org.threeten.bp.Duration

class NpService {

    private val schedulers = AutoMap<Station, NpEventProducer> {
        createEventProducer(it)
    }
    private val requestCounter = RequestCounter()

    fun start(station: Station?): Int {
        if (station == null) {
            return NO_ID
        }
        schedulers[station].start()
        return requestCounter.newId(station)
    }

    fun stop(requestId: Int) {
        if (requestId == NO_ID) {
            return
        }
        // An id that no station holds, such as one already stopped, makes stop do nothing.
        val removedFrom = requestCounter.station(requestId) ?: return
        if (requestCounter.removeId(removedFrom, requestId) == 0) {
            schedulers[removedFrom].stop()
        }
    }

    fun checkAndSwitch(station: Station?, id: Int): Int {
        // With a null station and NO_ID, station(-1) is null, so it matches and NO_ID is returned
        // unchanged.
        return if (requestCounter.station(id) == station) {
            id
        } else {
            stop(id)
            station?.let { start(it) } ?: NO_ID
        }
    }

    fun viewsAreNoMoreSleeping() {
        schedulers
            .map { it.value }
            .filterIsInstance<ScheduledEventProducer>()
            .filter { it.isStarted }
            .forEach { it.punchLoader() }
    }

    private class RequestCounter {

        private var idGen = 0

        private val requests = AutoMap<Station, HashSet<Int>> { _ ->
            HashSet()
        }

        fun newId(station: Station): Int {
            // Ids count up from 0 and are never reused, so NO_ID (-1) is never issued.
            val id = idGen++
            requests[station].add(id)
            return id
        }

        fun removeId(station: Station, id: Int): Int {
            val s = requests[station]
            s.remove(id)
            return s.size
        }

        fun station(requestId: Int): Station? {
            // This is a linear scan over every station's id set.
            for ((key, value) in requests) {
                if (value.contains(requestId)) {
                    return key
                }
            }
            return null
        }
    }

    companion object {

        const val NO_ID: Int = -1

        private const val TAG = "NpService"

        @JvmStatic
        val threshold: Duration = Duration.ofMinutes(8)

        private fun createEventProducer(station: Station): NpEventProducer {
            val format = station.getLiveStreamFormatOrNull()
            // ICY metadata gets a stream-reading producer, and the mapping and composer formats
            // get a scheduled one. Any other format, including null, gets the shared EMPTY
            // producer.
            return when (format) {
                NpDataFormat.ICY_METADATA -> IcyMetaDataEventProducer(station)
                NpDataFormat.MAPPING_DAILY_JSON,
                NpDataFormat.MAPPING_DAILY_XML,
                NpDataFormat.MAPPING_SNAPSHOT_JSON,
                NpDataFormat.MAPPING_SNAPSHOT_XML,
                NpDataFormat.NPR_COMPOSER_DATA -> ScheduledEventProducer(station)
                else -> NpEventProducer.EMPTY
            }
        }

        private fun Station.getLiveStreamFormatOrNull(): NpDataFormat? {
            return when {
                // A station that hides live content and one whose format is NONE both map to null.
                isDisplayLiveStreamContent -> {
                    val format = displayLiveStreamFormat
                    when (format) {
                        NpDataFormat.NONE -> null
                        else -> format
                    }
                }
                else -> null
            }
        }
    }
}
