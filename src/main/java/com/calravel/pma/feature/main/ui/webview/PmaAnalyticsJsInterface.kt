/*
 * Exposes analytics reporting to JavaScript running in a WebView, with every event tied to the
 * station and layout given at construction. installIn builds the object and registers it on the
 * WebView, which lets page scripts call its @JavascriptInterface methods. WebView runs those calls
 * off the main thread, so each call only posts its work to the main looper and returns at once.
 * Underwriting calls pass a campaign name straight into fixed params. The JSON calls decode an
 * OpenSegmentJsonInput and map it to params inside the posted block, so a bad payload is logged
 * rather than reported.
 */
package com.calravel.pma.feature.main.ui.webview

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.StationLayout
import com.calravel.pra.metrics.google.Analytics
import com.calravel.pra.metrics.google.OpenOnDemandItemParams
import com.calravel.pra.metrics.google.OpenSectionItemParams
import com.calravel.pra.metrics.google.UnderwritingOpParams
import com.calravel.pra.metrics.sectionName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class PmaAnalyticsJsInterface(
    private val channel: Station,
    private val stationLayout: StationLayout,
    private val analytics: Analytics,
) {
    companion object {

        const val INTERFACE_NAME = "PmaAndroidAnalytics"
        const val TAG = "PmaAnalyticsJsInterface"

        fun installIn(
            webView: WebView,
            channel: Station,
            stationLayout: StationLayout,
            analytics: Analytics,
        ): PmaAnalyticsJsInterface {
            val paji =
                PmaAnalyticsJsInterface(channel = channel, stationLayout = stationLayout, analytics = analytics)
            // Page scripts reach this object through the global name INTERFACE_NAME.
            webView.addJavascriptInterface(paji, PmaAnalyticsJsInterface.INTERFACE_NAME)
            return paji
        }
    }

    /**
     * ignoreUnknownKeys lets pages send extra fields. coerceInputValues turns an unknown format,
     * such as "podcast", into the default null instead of failing the decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Unlike the JSON calls, the underwriting calls post their work without a try/catch around it.
     */
    @JavascriptInterface
    fun sendUnderwritingImpression(campaignName: String) =
        runOnUi {
            analytics.underwritingImpression(underwritingOpParams(campaignName))
        }

    @JavascriptInterface
    fun sendUnderwritingClick(campaignName: String) =
        runOnUi {
            analytics.underwritingClick(underwritingOpParams(campaignName))
        }

    @JavascriptInterface
    fun sendUnderwritingSkip(campaignName: String) =
        runOnUi {
            analytics.underwritingSkip(underwritingOpParams(campaignName))
        }

    /**
     * The section title is built from the layout id, so layout id 12 gives "HTML Section: 12". The
     * creative tag is always "HTML" and the timing is always "Live".
     */
    private fun underwritingOpParams(title: String): UnderwritingOpParams =
        UnderwritingOpParams(
            channelId = channel.id.toString(),
            channelTitle = channel.name,
            sectionTitle = "HTML Section: ${stationLayout.id}",
            creativeTitle = title,
            creativeTag = "HTML",
            placement = null,
            timing = "Live",
            prevSection = sectionName(stationLayout),
            prevSectionTitle = null,
        )



    /**
     * input must be a JSON object with a title. For example, {"title":"News","format":"audio"}
     * gives contentTitle News and mediaType audio.
     */
    @JavascriptInterface
    fun openSectionItemWithJson(input: String) = tryOrLogOnUi(TAG) {
        analytics.openSectionItem(createOpenSectionItem(json.decodeFromString<OpenSegmentJsonInput>(input)))
    }

    @JavascriptInterface
    fun openOnDemandItemWithJson(input: String) = tryOrLogOnUi(TAG) {
        analytics.openOnDemandItem(createOpenOnDemandItemParams(json.decodeFromString<OpenSegmentJsonInput>(input)))
    }


    private fun createOpenSectionItem(params: OpenSegmentJsonInput) = OpenSectionItemParams(
        channelId = channel.id.toString(),
        channelTitle = channel.name,
        sectionTitle = sectionName(stationLayout),
        contentTitle = params.title,
        collectionTitle = null,
        mediaType = params.format?.name,
    )


    /**
     * If program is missing or null, this throws. tryOrLogOnUi catches the exception and logs it,
     * so no on-demand event is sent.
     */
    private fun createOpenOnDemandItemParams(params: OpenSegmentJsonInput) =
        OpenOnDemandItemParams(
            channelId = channel.id.toString(),
            channelTitle = channel.name,
            series = params.program ?: throw IllegalArgumentException("'program' is required"),
            episodeTitle = params.title,
            collectionTitle = null,
            mediaType = params.format?.name
        )


    private fun runOnUi(block: () -> Unit) {
        handler.post(block)
    }

    /**
     * Any Exception from decoding, mapping or reporting is logged under tag and then dropped.
     */
    private fun tryOrLogOnUi(tag: String, block: () -> Unit) = runOnUi {
        try {
            block()
        } catch (e: Exception) {
            Log.w(tag, e)
        }
    }



    /**
     * title has no default, so a payload without it fails to decode.
     */
    @Serializable
    data class OpenSegmentJsonInput(
        val title: String,
        val format: Format? = null,
        val program: String? = null,
    ) {
        /**
         * The constant names must match the JSON text exactly, so only lowercase "audio" or
         * "video" decode. The constant name becomes mediaType.
         */
        enum class Format { audio, video }
    }

}
