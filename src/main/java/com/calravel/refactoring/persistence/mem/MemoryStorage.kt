package com.calravel.refactoring.persistence.mem

import com.annimon.stream.Stream
import com.calravel.pma.common.rbm.entity.Program
import com.calravel.pma.common.rbm.entity.Schedule
import java.util.concurrent.ConcurrentHashMap
import kotlinx.datetime.LocalDate

/**
 * An in-memory list, safe to use from several threads. Readers get a snapshot copy.
 */
class MemoryStorage<T> {

    private val items = ArrayList<T>()

    val asList: List<T>
        @Synchronized get() = ArrayList(items)

    @Synchronized
    fun setAsList(list: List<T>) {
        items.clear()
        items.addAll(list)
    }

    @Synchronized
    fun insert(item: T) {
        items.add(item)
    }

    /**
     * Removes every item for which [predicate] is true.
     */
    @Synchronized
    fun delete(predicate: (T) -> Boolean) {
        items.removeAll(predicate)
    }

    /**
     * Replaces the content with what [transform] makes of a stream of the current items.
     */
    @Synchronized
    fun update(transform: (Stream<T>) -> Stream<T>) {
        setAsList(transform(Stream.of(ArrayList(items))).toList())
    }

    /**
     * A stream over a snapshot of the items.
     */
    fun stream(): Stream<T> = Stream.of(asList)

    /**
     * The app's in-memory stores of station back-end data.
     */
    object Daos {
        /**
         * The on-demand programs last loaded.
         */
        val programs = MemoryStorage<Program>()

        private val liveSchedules = ConcurrentHashMap<Pair<Int, LocalDate>, MemoryStorage<Schedule>>()

        /**
         * The schedule of one station and day.
         */
        fun liveSchedule(stationId: Int, day: LocalDate): MemoryStorage<Schedule> =
            liveSchedules.getOrPut(stationId to day) { MemoryStorage() }
    }
}
