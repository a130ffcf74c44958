/*
 * Exercises CollectionUtils on small integer, string and pair lists: nearest-element search that
 * keeps ties and drops elements whose distance is null, a three-way merge of station lists
 * followed by a set difference, grouping that keeps the last element for each key, and picking the
 * first element that matches an ordered list of preferences.
 */
package com.calravel.commons.collect

import com.calravel.commons.func.Function2
import com.google.common.collect.Ordering
import org.junit.Assert.assertEquals
import org.junit.Test

class CollectionUtilsTest {

    @Test
    fun findClosestKeepsTiesAndSkipsElementsWithoutADistance() {
        // The distances from 480 are 120, 60 and 240, so only 540 is nearest.
        assertEquals(listOf(540), CollectionUtils.findClosest(480, listOf(360, 540, 720), { ref, e -> Math.abs(ref - e) }, Ordering.natural()))
        // 400 and 600 both lie 100 from 500 and are kept in input order, while 700, at 200, is
        // dropped.
        assertEquals(listOf(400, 600), CollectionUtils.findClosest(500, listOf(400, 700, 600), { ref, e -> Math.abs(ref - e) }, Ordering.natural()))

        // A null distance leaves the element out, and nullsLast keeps null from winning the
        // comparison, so an input of only negatives gives an empty list.
        val onlyPositive = Function2<Int, Int, Int?> { ref, e -> if (e < 0) null else Math.abs(ref - e) }
        val nullsLast = Ordering.natural<Int>().nullsLast<Int>()
        assertEquals(listOf(900), CollectionUtils.findClosest(500, listOf(-1, 900), onlyPositive, nullsLast))
        assertEquals(emptyList<Int>(), CollectionUtils.findClosest(500, listOf(-1, -2), onlyPositive, nullsLast))
    }

    @Test
    fun stationListsMergeTheNewGroupWithTheUsersOwnChanges() {
        // the user added 9 and removed 3; the group dropped 1 and 3 and gained 4
        val all = listOf(2, 1, 9)
        val group = listOf(1, 2, 3)
        val newestGroup = listOf(2, 4, 3)

        // Of newestGroup, only 4 is missing from the old group, so only 4 is added. 1 is in the
        // old group but not the new one, so it is removed. 3 stays out because it was in the old
        // group as well. The kept elements follow the order of all.
        val merged = CollectionUtils.merge(all, newestGroup, group)

        assertEquals(listOf(2, 9, 4), merged)
        // sub keeps the elements of merged that newestGroup lacks, which leaves only the user's
        // own 9.
        assertEquals(listOf(9), CollectionUtils.sub(merged, newestGroup))
    }

    @Test
    fun topicsAreComparedAndDeduplicatedByName() {
        val old = listOf("a" to 1, "b" to 1)
        // For key b the pair with 3, the last one, wins over the pair with 2, and keys keep the
        // order in which they first appear.
        val new = CollectionUtils.groupByAndTakeLast(listOf("b" to 2, "c" to 1, "b" to 3)) { it.first }

        assertEquals(listOf("b" to 3, "c" to 1), new)
        // subByProjection compares only the projected names, so b counts as shared although its
        // numbers differ.
        assertEquals(listOf("a" to 1), CollectionUtils.subByProjection(old, new) { it.first })
        assertEquals(listOf("c" to 1), CollectionUtils.subByProjection(new, old) { it.first })
    }

    @Test
    fun firstMatchFollowsThePreferredKeys() {
        val videos = listOf("mp4-low", "hls", "mp4-high")

        // The preference order decides, not the order of videos, so mp4-high wins over hls
        // although hls comes first in the list.
        assertEquals("mp4-high", CollectionUtils.firstMatchOpt(videos, listOf("mp4-high", "hls")) { v, p -> v == p }.get())
        assertEquals(false, CollectionUtils.firstMatchOpt(videos, listOf("dash")) { v, p -> v == p }.isPresent)
    }
}
