/*
 * Checks how HtmlAttrSet handles a raw attribute string. It reads the named attributes whatever
 * their quoting or letter case. compile() rewrites only the attributes that were set and returns
 * every other character as written.
 */
package com.calravel.pma.feature.main.view

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class HtmlAttrSetTest {

    @Test
    fun setValuesReplaceTheAttributesInPlaceAndTheRestStays() {
        val input = """ src="https://video.example/v/1" width='560' HEIGHT=315 allowfullscreen"""
        // Only width and height are tracked, so the src attribute and the bare allowfullscreen
        // pass through compile() untouched.
        val attrs = HtmlAttrSet.create(input, "width", "height")

        assertEquals("560", attrs["width"])
        assertEquals("315", attrs["height"])
        attrs["width"] = 391
        attrs["height"] = 220
        // Set values come back double-quoted whatever the original quoting was, and HEIGHT keeps
        // its upper-case name.
        assertEquals(""" src="https://video.example/v/1" width="391" HEIGHT="220" allowfullscreen""", attrs.compile())

        // Nothing set: the text comes back as written; a missing attribute reads null.
        val plain = HtmlAttrSet.create(""" src="x" width="100%"""", "width", "height")
        assertNull(plain["height"])
        assertEquals(""" src="x" width="100%"""", plain.compile())
    }
}
