/*
 * Cleans and merges song events into one time-ordered schedule without overlaps. process drops
 * events with no end and gives zero-length events one minute. It then sorts them and folds each
 * into a LinkedList with insertOverList, so a later event overwrites the part of any earlier one
 * it overlaps. Finally, insertNoSongEvents puts dummy no-song events into gaps longer than
 * NpService.threshold. The other functions are helpers that work on single events or lists.
 */
package com.calravel.pma.feature.nowplaying.data.producers.scheduler

import com.annimon.stream.Stream
import com.calravel.pma.feature.nowplaying.data.NpService
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.events.SongEvent
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import java.util.LinkedList

internal object SongEventProcessor {

    fun sortByTime(events: List<SongEvent>): List<SongEvent> = events.sortedBy { it.interval }

    /**
     * Drops an event equal in time and song to one before it.
     */
    fun removeDuplicates(events: List<SongEvent>): List<SongEvent> = events.distinctBy { it.interval to it.value }

    /**
     * Keeps only events whose end is strictly after the current clock time, so an event ending
     * exactly now is dropped.
     */
    fun removeOld(songEventStream: Stream<SongEvent>): Stream<SongEvent> {
        val now = LocalDateTime.now()
        return songEventStream.filter { it.endTime.isAfter(now) }
    }


    /**
     * Gap filling runs last, on the merged list, because it only compares each event with its
     * immediate predecessor.
     */
    fun process(songs: Stream<SongEvent>): List<SongEvent> {
        return songs
            .flatMap(SongEventProcessor::treatTimeIntervals)
            .sortBy { it.interval }
            .reduce(LinkedList<SongEvent>()) { interle, e -> insertOverList(interle, e) }
            .apply { insertNoSongEvents(this, NpService.threshold) }
    }

    /**
     * For each neighbouring pair whose gap, from the first one's end to the second one's start,
     * exceeds threshold, inserts a dummy event between them. For example, with a 5 min threshold,
     * an end at 10:00 and a next start at 10:20 give a dummy starting 10:05. The list is changed
     * in place and returned.
     */
    fun insertNoSongEvents(events: LinkedList<SongEvent>, threshold: Duration): LinkedList<SongEvent> {
        val iterator = events.listIterator()
        if (!iterator.hasNext())
            return events

        var prev = iterator.next()

        while (iterator.hasNext()) {
            val cur = iterator.next()
            val diff = Duration.between(prev.endTime, cur.startTime)
            if (diff > threshold) {
                // Steps back before cur so that add places the dummy ahead of it; next then
                // returns cur again, so the walk resumes after it.
                iterator.previous()
                iterator.add(nosongAfter(prev, threshold))
                iterator.next()
            }
            prev = cur
        }
        return events
    }

    @JvmStatic
    fun nosongAfter(event: SongEvent): SongEvent = nosongAfter(event, NpService.threshold)

    /**
     * Only the start and the DUMMY value are set here; the start is threshold after the given
     * event's end.
     */
    fun nosongAfter(event: SongEvent, threshold: Duration): SongEvent =
            SongEvent.Builder()
                    .start(event.endTime.plus(threshold))
                    .value(SongInfo.DUMMY)
                    .build()

    // Drops events without an end time and stretches zero-length events to one minute.
    internal fun treatTimeIntervals(e: SongEvent): Stream<SongEvent> {
        val endTime = e.interval.end
        val startTime = e.interval.start

        return if (endTime.isEqual(LocalDateTime.MIN))
            Stream.empty()
        else if (startTime == endTime)
            // For example, 10:00–10:00 becomes 10:00–10:01.
            Stream.of(e.withEndTime(startTime.plusMinutes(1)))
        else
            Stream.of(e)
    }


    /**
     * Appends b to the deque and cuts the tail events it overlaps. Trailing events inside b are
     * removed. The last remaining one is kept before b, trimmed to end at b's start, and/or after
     * b, trimmed to start at b's end. For example, last 10:00–10:30 and b 10:10–10:20 give
     * 10:00–10:10, b, 10:20–10:30.
     */
    fun intersectWithDequeLast(stack: LinkedList<SongEvent>, b: SongEvent): LinkedList<SongEvent> {
        val bInterval = b.interval
        val bEndTime = bInterval.end
        val bStartTime = bInterval.start

        if (stack.isEmpty()) {
            stack.push(b)
            return stack
        }

        while (stack.isNotEmpty() && stack.peekLast().interval.insideOf(bInterval)) {
            stack.pollLast()
        }

        if (stack.isEmpty()) {
            stack.addLast(b)
            return stack
        }

        val last = stack.pollLast()

        val lastInterval = last.interval
        val lastStartTime = lastInterval.start

        if (lastStartTime.isBefore(bStartTime)) {
            val lastEndTime = lastInterval.end
            if (!lastEndTime.isAfter(bStartTime))
                stack.addLast(last)
            else
                stack.addLast(last.withEndTime(bStartTime))
        }

        stack.addLast(b)

        // If last starts at or after b's end, it goes after b whole, which keeps time order.
        if (lastInterval.end.isAfter(bInterval.end)) {
            if (lastInterval.start.isBefore(bEndTime))
                stack.addLast(last.withStartTime(bEndTime))
            else
                stack.addLast(last)
        }
        return stack
    }

    // Inserts b into the list, trimming or removing the events it overlaps.
    fun insertOverList(list: LinkedList<SongEvent>, b: SongEvent): LinkedList<SongEvent> {
        val iterator = list.listIterator()
        val interval = b.interval
        val bEndTime = interval.end
        val bStartTime = interval.start

        var e: SongEvent?
        var found = false

        // Finds the first event ending strictly after b starts, so an event ending exactly at b's
        // start stays untouched. If no such event exists, b is appended at the end.
        while (iterator.hasNext() && !found) {
            e = iterator.next()
            found = e.interval.end.isAfter(bStartTime)
            if (found) {
                iterator.remove()
                if (e.interval.start.isBefore(bStartTime)) {
                    iterator.add(e.withEndTime(bStartTime))
                }
                iterator.add(b)

                // Removes following events until one ends after b ends. For example, a list of
                // 10:00–10:15, 10:15–10:25, 10:25–10:40 and b 10:10–10:30 leave 10:00–10:10, b,
                // 10:30–10:40.
                var found2 = e!!.interval.end.isAfter(bEndTime)
                while (!found2 && iterator.hasNext()) {

                    e = iterator.next()
                    iterator.remove()
                    found2 = e.interval.end.isAfter(bEndTime)
                }

                // The event reaching past b keeps only its part after b's end, or stays whole if
                // it begins at or after b's end; found2 false means the list ran out.
                if (found2 && e!!.interval.start.isBefore(bEndTime)) {
                    iterator.add(e.withStartTime(bEndTime))
                } else if (found2)
                    iterator.add(e)
            }
        }
        if (!found) {
            iterator.add(b)
        }
        return list
    }
}
