package com.calravel.pma.core.vast

import com.calravel.commons.xml.Dom
import org.xml.sax.SAXParseException
import kotlin.time.Duration

object Vast {

    fun parseXml(xml: String): VastResponse? {
        // Only the first ad is kept; null when the document has no ad or fails to parse.
        return parseXmlAds(xml).firstOrNull()
    }

    // Malformed XML yields no ads instead of an error.
    fun parseXmlAds(xml: String): List<VastInline> {
        return try {
            Dom.with()
                .input(xml)
                .parseWithXpath { document ->
                    xpathList(document, "/VAST/Ad") { node ->
                        parseAd(node)
                    }
                }
        } catch (ex: SAXParseException) {
            // Only SAX parse errors are swallowed; any other exception from parsing or parseAd
            // still reaches the caller.
            emptyList()
        }
    }

    data class VastInline(
        val adId: String,
        val adSequence: Int? = null,
        val adTitle: String,
        val adSystem: String,
        val impression: String,
        val creatives: List<Creative>
    ) : VastResponse

    interface VastResponse

    interface Creative

    data class MediaFile(
        val value: String,
        val type: String,
        val codec: String?,
        val bitrate: Int?
    )

    data class TrackingEvent(val event: String, val url: String)

    data class Linear(
        val duration: Duration?,
        val mediaFiles: List<MediaFile>,
        val trackingEvents: List<TrackingEvent> = emptyList()
    ): Creative

    data class CompanionAds(val companions: List<Companion>): Creative

    data class Companion(
        val width: Int,
        val height: Int,
        val staticResource: String,
        val creativeViewTrackingEvent: String,
        val companionClickThrough: String,
        val companionClickTracking: String,
        val altText: String
    )

    /**
     * Takes the first Linear creative and ignores later ones; null when there is none.
     */
    val VastInline.linear: Linear? get() = creatives.firstOrNull { it is Linear } as? Linear
    /**
     * Merges companions from every CompanionAds creative, keeping their order in the list.
     */
    val VastInline.companions: List<Companion> get() = creatives.filterIsInstance<CompanionAds>().flatMap { it.companions }

    /**
     * Event names are compared exactly, so a differently cased name is not found.
     */
    val Linear.startTrackingUrl: String? get() = trackingUrl("start")
    val Linear.completeTrackingUrl: String? get() = trackingUrl("complete")

    // URL of the first tracking event of the given type, or null when it is missing or blank.
    private fun Linear.trackingUrl(event: String): String? = trackingEvents.firstOrNull { it.event == event }?.url?.takeIf { it.isNotBlank() }
}
