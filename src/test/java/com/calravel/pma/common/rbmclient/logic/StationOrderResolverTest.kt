/*
 * Tests StationOrderResolver. It reads either a comma list of brand-position pairs or a single
 * number, and gives the position for the brand it was built with. When no position can be read, it
 * hands out 100, then 101, and so on.
 */
package com.calravel.pma.common.rbmclient.logic

import org.junit.Assert.assertEquals
import org.junit.Test

class StationOrderResolverTest {

    @Test
    fun brandEntryGivesThePositionAndPlainNumbersApplyToEveryBrand() {
        val resolver = StationOrderResolver(7)

        // The entry 7-4 matches brand 7 and gives 4; the spaces around entries and a trailing
        // comma do not matter.
        assertEquals(4, resolver.resolveOrder("5-2, 7-4"))
        assertEquals(4, resolver.resolveOrder("5-2,7-4,"))
        assertEquals(3, resolver.resolveOrder(" 3 "))
    }

    @Test
    fun unresolvableOrdersTakeTheNextArtificialPosition() {
        val resolver = StationOrderResolver(7)

        // Each unresolved order takes the next number from this resolver's own counter, which
        // starts at 100, so the resolver built further down starts again at 100.
        assertEquals(100, resolver.resolveOrder(null))
        assertEquals(101, resolver.resolveOrder("5-2,6-4"))
        // a malformed entry ends the scan even when a later entry matches
        assertEquals(102, resolver.resolveOrder("5,7-4"))
        assertEquals(103, resolver.resolveOrder("x"))
        // brand-specific orders need a brand
        assertEquals(100, StationOrderResolver(null).resolveOrder("7-4"))
    }
}
