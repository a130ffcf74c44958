package com.calravel.stubs.vast

import mockwebserver3.MockResponse
import okhttp3.HttpUrl
import okio.Buffer

/**
 * Plain stand-in for a VAST ad server (the pre-roll ad tag a station's underwriting names), which
 * cannot be reached here. The station back-end replacement serves it under ads/:
 *
 * - GET ads/vast.xml?ad=ID&sz=WxH: a VAST 4 answer with one inline ad ID: a linear creative whose
 *   media file is ads/ID.mp3, and a companion of the size asked (an image, clicking through to
 *   the sponsor's page).
 * - GET ads/{ID}.mp3: the ad's media, the station back-end replacement's MP3 sample.
 */
object VastAdStandIn {
    fun serve(name: String, url: HttpUrl, base: String): MockResponse = when {
        name == "vast.xml" -> {
            val ad = url.queryParameter("ad") ?: "1"
            val (width, height) = (url.queryParameter("sz") ?: "300x250").split('x')
            MockResponse.Builder().code(200).setHeader("Content-Type", "application/xml").body(
                "<VAST version=\"4.0\"><Ad id=\"$ad\"><InLine><AdSystem>Stand-in</AdSystem><AdTitle>Ad $ad</AdTitle><Creatives>" +
                    "<Creative><Linear><Duration>00:00:05</Duration><MediaFiles>" +
                    "<MediaFile delivery=\"progressive\" type=\"audio/mpeg\" bitrate=\"128\">$base/ads/$ad.mp3</MediaFile></MediaFiles></Linear></Creative>" +
                    "<Creative><CompanionAds><Companion width=\"$width\" height=\"$height\">" +
                    "<StaticResource creativeType=\"image/png\">$base/images/ad-$ad.png</StaticResource>" +
                    "<CompanionClickThrough>$base/pages/sponsor.html</CompanionClickThrough></Companion></CompanionAds></Creative>" +
                    "</Creatives></InLine></Ad></VAST>"
            ).build()
        }
        name.endsWith(".mp3") -> MockResponse.Builder().code(200).setHeader("Content-Type", "audio/mpeg")
            .body(Buffer().write(javaClass.classLoader!!.getResourceAsStream("rbm-data/streams/sample.mp3")!!.use { it.readBytes() })).build()
        else -> MockResponse.Builder().code(404).body("Not found").build()
    }
}
