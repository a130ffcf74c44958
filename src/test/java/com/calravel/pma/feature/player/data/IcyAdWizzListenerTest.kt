package com.calravel.pma.feature.player.data

import com.calravel.player.stream.icy.IcyMetadataParser
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * ICY metadata of a live stream as it arrives from the player, and the AdsWizz ad cues in it.
 */
class IcyAdWizzListenerTest {
    @Test
    fun adCuesInStreamMetadataBecomeAdsWithTheirDurationAndContext() {
        val found = ArrayList<Pair<Int, String>>()
        val listener = IcyAdWizzListener(object : IcyAdWizzListener.OnAdWizzFoundListener {
            override fun onAdWizzFound(duration: Int, context: String) {
                found += duration to context
            }
        })
        fun push(raw: String) = listener.onMetadata(IcyMetadataParser.parse(raw.toByteArray()))

        push("StreamTitle='Don't Stop - The Band';adw_ad='true';durationMilliseconds='15500';adswizzContext='ctx=1&z=2';\u0000\u0000")
        push("StreamTitle='';adw_ad='TRUE';durationMilliseconds='30000';metadata='adswizzContext=Y3R4';")
        push("StreamTitle='Song';adw_ad='false';durationMilliseconds='1000';adswizzContext='off';")
        push("adw_ad='true';durationMilliseconds='1000';")
        assertEquals(listOf(15 to "ctx=1&z=2", 30 to "Y3R4"), found)

        // a quote inside a value is kept; bytes that are not UTF-8 are read as Latin-1
        assertEquals("Don't Stop - The Band", IcyMetadataParser.parse("StreamTitle='Don't Stop - The Band';".toByteArray()).data["StreamTitle"])
        assertEquals("Café", IcyMetadataParser.parse("StreamTitle='Café';".toByteArray(Charsets.ISO_8859_1)).data["StreamTitle"])
    }
}
