package com.calravel.commons.lang

import org.junit.Assert.assertEquals
import org.junit.Test

class LangUtilsTest {

    @Test
    fun emptinessAndFallbacks() {
        assertEquals(true, LangUtils.isEmpty(null as String?))
        assertEquals(false, LangUtils.isNotEmpty(""))
        assertEquals(true, LangUtils.isEmpty(arrayOf<String>()))
        assertEquals(true, LangUtils.isNotEmpty(listOf(1)))
        assertEquals("DAY", LangUtils.check(null, "DAY"))
        assertEquals("WEEK", LangUtils.check("WEEK", "DAY"))
        // a receiver app id is hex; a missing or malformed one counts as 0
        assertEquals(0xCC1AD845L, LangUtils.parseHexLongQuietly("CC1AD845").or(0L))
        assertEquals(0L, LangUtils.parseHexLongQuietly("not hex").or(0L))
        assertEquals(0L, LangUtils.parseHexLongQuietly(null).or(0L))
    }

    @Test
    fun tabPagesAreCountedExactly() {
        // as PagedTabsView: a tab is display width / tabs per page; pages = ceil(tabs * tab / display)
        fun pages(display: Int, perPage: Int, tabs: Int) =
            Math.ceil(Rational(display, perPage).multiply(tabs).divide(display).toDouble()).toInt()

        assertEquals(1, pages(1080, 7, 7))
        assertEquals(2, pages(1080, 4, 6))
        assertEquals(0, pages(1080, 4, 0))
        assertEquals(154, Rational(1080, 7).toInt())
        assertEquals(3, MathUtils.clamp(7, 0, 3))
        assertEquals(-1, MathUtils.clamp(-5, -1, 4))
        assertEquals(0L, MathUtils.clamp(-20L, 0, 100L))
    }
}
