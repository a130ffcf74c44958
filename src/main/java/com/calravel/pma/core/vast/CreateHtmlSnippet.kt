/*
 * Turns VAST ad data into an HTML snippet for a companion ad. Static-resource companions, whether
 * taken from raw VAST XML through XPath or from parsed Vast objects, go through StaticResourceArgs
 * and one template: a zero-size creativeView tracking pixel plus a linked image. HTML-resource
 * companions yield the HTMLResource text itself.
 */
package com.calravel.pma.core.vast

import com.calravel.common.ktx.java.util.logging.logger
import com.calravel.commons.xml.Dom
import com.calravel.commons.xml.XPathContext
import com.calravel.pma.core.vast.Vast.companions
import org.w3c.dom.Document

private val Log = logger("VAST-2-HTML")

fun createHtmlSnippetFromVastStaticResource(vastXml: String): String? {
    // Selects the first Companion that has a StaticResource child and reads its click-through, alt
    // text and creativeView tracking URL.
    fun parseVastAlreadyIncludedValue(context: XPathContext, document: Document): StaticResourceArgs? {
        val result: StaticResourceArgs?
        val compNd = context.findNode(
            document,
            "//Creatives/Creative/CompanionAds/Companion[StaticResource][1]"
        )
        if (compNd != null) {
            result = StaticResourceArgs(
                context.xpathString(compNd, "StaticResource"),
                context.xpathString(compNd, "CompanionClickThrough"),
                context.xpathString(compNd, "AltText"),
                context.xpathString(
                    compNd,
                    "TrackingEvents/Tracking[@event=\"creativeView\"]"
                )
            )
        } else {
            Log.warning("Can't find companion with static resource")
            result = null
        }
        return result
    }

    // The parse result is cast back, and it is null when no matching companion exists.
    val bundle =
        Dom.with().input(vastXml).parseWithXpath(::parseVastAlreadyIncludedValue) as StaticResourceArgs?
    return bundle?.toHtmlSnippet()
}

/**
 * Returns null when no companion has a non-empty static resource.
 */
fun createHtmlSnippetFromVastStaticResource(vast: Vast.VastInline): String? {
    // Currently we only support using the first companion
    return vast.companions.firstOrNull { it.staticResource.isNotEmpty() }
        ?.companionToStaticResourceArgs()
        ?.toHtmlSnippet()
}

fun Vast.Companion.toHtmlSnippet(): String? {
    return takeIf { it.staticResource.isNotEmpty() }
        ?.companionToStaticResourceArgs()
        ?.toHtmlSnippet()
}

/**
 * altText is always empty here, unlike the XML path, which reads AltText.
 */
private fun Vast.Companion.companionToStaticResourceArgs() = StaticResourceArgs(
    staticResource,
    companionClickThrough,
    altText = "",
    creativeViewTrackingEvent
)

/**
 * The tracking URL is the hidden image's src, so rendering the snippet requests it; altText fills
 * both the link title and the image alt.
 */
private fun StaticResourceArgs.toHtmlSnippet() = """
            <img alt="" src="$trackingCreativeView" style="width:0px; height:0px; border:none;" aria-hidden="true"/>
            <a title="$altText" target="_blank" href="$companionClickThrough">
                <img alt="$altText" src="$staticResource"/>
            </a>
        """.trimIndent()

fun createHtmlSnippetFromVastHtmlResource(vastResponse: String): String? {
    return Dom.with().input(vastResponse).parseWithXpath(
        XPathContext::lookupForHtmlResourceInVastResponse
    ) as String?
}

/**
 * Matches HTMLResource under any CompanionAds companion anywhere in the document.
 */
private fun XPathContext.lookupForHtmlResourceInVastResponse(doc: Document): String? =
    xpathString(doc, "//CompanionAds/Companion/HTMLResource")
