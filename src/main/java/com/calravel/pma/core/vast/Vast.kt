/*
 * Turns a VAST XML string into Kotlin data. parseXmlAds sends each /VAST/Ad node through parseAd,
 * which reads the InLine block and passes every Creative node to parseCreative; that function
 * builds Linear and CompanionAds values through parseLinear and parseCompanionAds. The parse
 * functions are XPathContext extensions, and parseWithXpath supplies that receiver. Ads for which
 * parseAd returns null are filtered out. The extension properties give the first linear creative,
 * all companions, and the start and complete tracking URLs.
 */
package com.calravel.pma.core.vast

import com.calravel.commons.xml.Dom
import com.calravel.commons.xml.XPathContext
import kotlin.time.Duration
import org.w3c.dom.Element
import org.w3c.dom.Node
import org.xml.sax.SAXParseException

object Vast {

    /**
     * Only the first ad is kept, so this returns null when the XML holds no usable ad or cannot be
     * parsed.
     */
    fun parseXml(xml: String): VastResponse? {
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
                    }.filterNotNull()
                }
        } catch (ex: SAXParseException) {
            // Only SAX parse errors are swallowed here, and any other exception still propagates
            // to the caller.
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
     * Picks the first Linear creative in document order, and the safe cast only narrows the type.
     */
    val VastInline.linear: Linear? get() = creatives.firstOrNull { it is Linear } as? Linear
    /**
     * Companions from every CompanionAds creative are merged into one list in creative order.
     */
    val VastInline.companions: List<Companion> get() = creatives.filterIsInstance<CompanionAds>().flatMap { it.companions }

    val Linear.startTrackingUrl: String? get() = trackingUrl("start")
    val Linear.completeTrackingUrl: String? get() = trackingUrl("complete")

    // URL of the first tracking event of the given type, or null when it is missing or blank.
    private fun Linear.trackingUrl(event: String): String? = trackingEvents.firstOrNull { it.event == event }?.url?.takeIf { it.isNotBlank() }
}

internal fun XPathContext.parseAd(node: Node): Vast.VastInline? {
    // This cast throws if the node is not an Element.
    node as Element
    val id = node.getAttribute("id")
    // A missing attribute reads as an empty string in DOM, so an absent or non-numeric sequence
    // becomes null, while an absent id stays empty.
    val sequence = node.getAttribute("sequence").toIntOrNull()
    return xpath(node, "InLine") {
        val adSystem = xpathString(it, "AdSystem").trim()
        val title = xpathString(it, "AdTitle").trim()
        val impression = xpathString(it, "Impression").trim()
        val creatives: List<Vast.Creative> = xpathFlatList(it, "Creatives/Creative", XPathContext::parseCreative)
        Vast.VastInline(id, sequence, title, adSystem, impression, creatives)
    }
}

internal fun XPathContext.parseCreative(node: Node): List<Vast.Creative> {
    // Each Creative node yields zero, one or two entries, and xpathFlatList concatenates these
    // lists across all creatives.
    return listOfNotNull(
        xpath(node, "Linear", XPathContext::parseLinear),
        xpath(node, "CompanionAds", XPathContext::parseCompanionAds),
    )
}

internal fun XPathContext.parseLinear(node: Node): Vast.Linear {
    return Vast.Linear(
        duration = this.xpathString(node, "Duration").toDuration(),
        mediaFiles = this.xpathList(node, "MediaFiles/MediaFile") { _, t -> (t as Element).toMediaFile() },
        trackingEvents = this.xpathList(node, "TrackingEvents/Tracking") { _, t -> (t as Element).toTrackingEvent() },
    )
}

internal fun XPathContext.parseCompanionAds(node: Node): Vast.CompanionAds {
    return Vast.CompanionAds(
        companions = this.xpathList(node, "Companion", XPathContext::parseCompanion),
    )
}

internal fun XPathContext.parseCompanion(node: Node): Vast.Companion {
    node as Element
    return Vast.Companion(
        width = node.getAttribute("width").toIntOrNull() ?: 0,
        height = node.getAttribute("height").toIntOrNull() ?: 0,
        staticResource = xpathString(node, "StaticResource").trim(),
        creativeViewTrackingEvent = xpathString(node, "TrackingEvents/Tracking[@event=\"creativeView\"]").trim(),
        companionClickThrough = xpathString(node, "CompanionClickThrough").trim(),
        companionClickTracking = xpathString(node, "CompanionClickTracking").trim(),
        altText = xpathString(node, "AltText").trim(),
    )
}

/**
 * The URL is trimmed, so a whitespace-only value counts as blank in trackingUrl and yields null
 * there.
 */
private fun Element.toTrackingEvent(): Vast.TrackingEvent {
    return Vast.TrackingEvent(
        event = getAttribute("event").trim(),
        url = textContent.trim(),
    )
}

/**
 * An absent codec attribute gives an empty string, not null.
 */
private fun Element.toMediaFile(): Vast.MediaFile {
    // MediaFile with a CDATA block may have inline spaces around it. We should just remove them.
    return Vast.MediaFile(
        value = textContent.trim(),
        type = getAttribute("type"),
        codec = getAttribute("codec"),
        bitrate = getAttribute("bitrate").toIntOrNull(),
    )
}

// Converts "HH:MM:SS(.mmm)" into an ISO-8601 duration before parsing
private fun String.toDuration(): Duration? {
    // For example, "00:00:15.500" becomes "PT00H00M15.500S", which parses to 15.5 seconds. Minutes
    // and seconds need two digits, and text that does not match is left unchanged, so unparsable
    // text gives null.
    val iso = this.replaceFirst(Regex("""(\d+):(\d{2}):(\d{2}(?:[.]\d+)?)"""), "PT$1H$2M$3S")
    return Duration.parseIsoStringOrNull(iso)
}
