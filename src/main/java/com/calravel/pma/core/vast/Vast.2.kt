package com.calravel.pma.core.vast

import com.calravel.commons.xml.XPathContext
import org.w3c.dom.Element
import org.w3c.dom.Node
import kotlin.time.Duration

internal fun XPathContext.parseAd(node: Node): Vast.VastInline {
    // Throws ClassCastException if the node is not an Element, so callers must pass Ad elements
    // only.
    node as Element
    val id = node.getAttribute("id")
    // A missing or non-numeric sequence attribute gives null rather than failing the parse.
    val sequence = node.getAttribute("sequence").toIntOrNull()
    return xpath(node, "InLine") {
        val adSystem = xpathString(it, "AdSystem").trim()
        val title = xpathString(it, "AdTitle").trim()
        val impression = xpathString(it, "Impression").trim()
        // Each Creative node contributes zero, one or two entries, flattened into one list in
        // document order.
        val creatives: List<Vast.Creative> = xpathFlatList(it, "Creatives/Creative", XPathContext::parseCreative)
        Vast.VastInline(id, sequence, title, adSystem, impression, creatives)
    }
}

internal fun XPathContext.parseCreative(node: Node): List<Vast.Creative> {
    // Linear comes before CompanionAds; a Creative holding neither yields an empty list.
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
        creativeView = xpathString(node, "TrackingEvents/Tracking[@event=\"creativeView\"]").trim(),
        clickThrough = xpathString(node, "CompanionClickThrough").trim(),
        clickTracking = xpathString(node, "CompanionClickTracking").trim(),
        altText = xpathString(node, "AltText").trim(),
    )
}

/**
 * The text is trimmed because URLs are often wrapped in whitespace or CDATA padding.
 */
private fun Element.toTrackingEvent(): Vast.TrackingEvent {
    return Vast.TrackingEvent(
        event = getAttribute("event").trim(),
        url = textContent.trim(),
    )
}

private fun Element.toMediaFile(): Vast.MediaFile {
    // MediaFile with a CDATA block may have inline spaces around it. We should just remove them.
    return Vast.MediaFile(
        url = textContent.trim(),
        type = getAttribute("type"),
        codec = getAttribute("codec"),
        bitrate = getAttribute("bitrate").toIntOrNull(),
    )
}

// Converts "HH:MM:SS(.mmm)" into an ISO-8601 duration before parsing
private fun String.toDuration(): Duration? {
    // Only the first match is rewritten, e.g. "00:01:30.5" becomes "PT00H01M30.5S" (90.5 seconds);
    // input that does not match stays as is and parses to null.
    val iso = this.replaceFirst(Regex("""(\d+):(\d{2}):(\d{2}(?:[.]\d+)?)"""), "PT$1H$2M$3S")
    return Duration.parseIsoStringOrNull(iso)
}

/**
 * The schema is supposed to be VAST 4
 */
internal object Vast {
    internal data class VastInline(
        val id: String,
        val sequence: Int?, // "Indicates the sequential order in which the player should display the VAST <Ad> elements in a pod."
        val adTitle: String,
        val adSystem: String,
        val impression: String,
        val creatives: List<Creative>,
    )

    internal sealed interface Creative

    internal data class Linear(
        val duration: Duration?,
        val mediaFiles: List<MediaFile>,
        val trackingEvents: List<TrackingEvent>,
    ) : Creative

    internal data class CompanionAds(
        val companions: List<Companion>,
    ) : Creative

    internal data class Companion(
        val width: Int,
        val height: Int,
        val staticResource: String,
        // FIXME "Codes included in the [AdVerifications] element reference the Verification Request Data code list."
        val creativeView: String,
        val clickThrough: String,
        val clickTracking: String,
        val altText: String,
    ) : Creative

    internal data class TrackingEvent(
        val event: String, // FIXME Codes included in the element reference the Creative Tracking Event code list
        val url: String,
    )

    internal data class MediaFile(
        val url: String,
        val type: String,
        val codec: String?,
        val bitrate: Int?,
    )
}
