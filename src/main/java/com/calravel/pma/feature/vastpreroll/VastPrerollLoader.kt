/*
 * Turns an underwriting marked as VAST into playable pre-roll underwritings. processIfValid checks
 * the type and URL. handleVast then downloads the VAST XML on the IO dispatcher, parses its inline
 * ads and orders them by ad sequence. Each ad that has a linear part becomes a new audio
 * Underwriting, with companion visual ads matched by size. The result is capped at
 * maximumPrerolls, and each entry's extras are filled from the station.
 */
package com.calravel.pma.feature.vastpreroll

import android.util.Log

import com.calravel.pma.common.http.api.HttpClient
import com.calravel.pma.common.http.api.getString
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pma.common.rbm.entity.VisualAd
import com.calravel.pma.core.vast.createAdHtmlDocument
import com.calravel.pma.core.vast.toHtmlSnippet
import com.calravel.pma.core.vast.Vast
import com.calravel.pma.core.vast.testdata.Snapshots
import com.calravel.pma.core.vast.testdata.text

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VastPrerollLoader(
    private val httpClient: HttpClient,
) {
    /**
     * Returns null when the underwriting is not VAST-ready, and a possibly empty list when it is.
     */
    suspend fun processIfValid(underwriting: Underwriting, station: Station, maximumPrerolls: Int): List<Underwriting>? {
        underwriting.takeIf { it.isVastReady() }?.let { vastUnderwriting ->
            return handleVast(vastUnderwriting, station, maximumPrerolls)
        }
        return null
    }

    private suspend fun handleVast(underwriting: Underwriting, station: Station, maximumPrerolls: Int): List<Underwriting> {
        // isVastReady has already ensured a non-blank URL; a failed download yields an empty list
        // rather than null.
        val xml = loadUnderwriting(checkNotNull(underwriting.vastApiUrl)) ?: return emptyList()
        val vastData = Vast.parseXmlAds(xml)
        val orderedInlineAds = vastData.withIndex()
            .sortedWith(compareBy<IndexedValue<Vast.VastInline>>({ it.value.adSequence ?: Int.MAX_VALUE }, { it.index }))
        return orderedInlineAds
            .mapNotNull { inlineVast -> inlineVast.value.toMatchingUnderwriting(underwriting) }
            .take(maximumPrerolls.coerceAtLeast(0))
            .onEach { it.extras.fill(station) }
    }

    private suspend fun loadUnderwriting(url: String): String? = withContext(Dispatchers.IO) {
        try {
            httpClient.getString(url)
        } catch (e: Exception) {
            Log.e(TAG, "VAST pre-roll failed to load underwriting url=($url)", e)
            null
        }
    }

    private fun Vast.VastInline.toMatchingUnderwriting(vastUnderwriting: Underwriting): Underwriting? {
        val linear = with(Vast) { linear } ?: return null
        return Underwriting().also {
            it.underwritingId = "VAST AdId: $adId"
            it.campaignName = "VAST AdTitle: $adTitle"
            // Each source visual ad is kept only when some companion has the same width and height
            // and renders to HTML.
            it.visualAds = vastUnderwriting.visualAds.mapNotNull { visualAd ->
                creatives.findMatchingCompanion(visualAd)?.toVisualAd(visualAd)
            }

            // Null when no media file has a non-blank value.
            it.prerollUrl = linear.findMediaFileOrNull()?.value
            // Marked Audio, so the result no longer passes isVastReady.
            it.prerollType = Underwriting.PrerollType.Audio
            // Truncated to whole seconds, so 30.9 s becomes 30; a missing duration gives 0.
            it.displayDuration = linear.duration?.inWholeSeconds?.toInt() ?: 0
            it.allowSkip = vastUnderwriting.allowSkip
            it.vastStartTrackingUrl = with(Vast) { linear.startTrackingUrl }
            it.vastCompleteTrackingUrl = with(Vast) { linear.completeTrackingUrl }
        }
    }

    private fun List<Vast.Creative>.findMatchingCompanion(visualAd: VisualAd): Vast.Companion? =
        mapNotNull { it as? Vast.CompanionAds }
            .flatMap { (companions) -> companions }
            .filter { it.width == visualAd.width && it.height == visualAd.height }
            .randomOrNull()

    private fun Vast.Companion.toVisualAd(source: VisualAd): VisualAd? {
        val html = toHtmlSnippet()?.createAdHtmlDocument() ?: return null
        return VisualAd().also { visualAd ->
            visualAd.rawHtml = html
            visualAd.style = source.style ?: "FullMedium"
            visualAd.orientation = source.orientation
            visualAd.width = source.width
            visualAd.height = source.height
            // Blank click tracking is stored as null.
            visualAd.clickTrackingUrl = companionClickTracking.ifBlank { null }
        }
    }

    companion object {
        private const val TAG = "VastPrerollLoader"
        const val USE_FAKE_VAST = false

        /**
         * Builds a 300x250 VAST underwriting that passes isVastReady.
         */
        fun fakeUnderwriting(): Underwriting = Underwriting().apply {
            prerollType = Underwriting.PrerollType.VAST
            vastApiUrl = "https://example.com/vast"
            visualAds += VisualAd().apply {
                width = 300
                height = 250
            }
        }

        internal fun fakeVastResponse(): String = Snapshots.Vast4_two_ads_valid_data.text()

        internal fun Underwriting.isVastReady() = prerollType == Underwriting.PrerollType.VAST
                && !vastApiUrl.isNullOrBlank()

        // Prefers AAC files when present, then the lowest bitrate (unknown bitrate ranks last).
        internal fun Vast.Linear.findMediaFileOrNull(): Vast.MediaFile? {
            val files = mediaFiles.filter { it.isPlayableAudio() }
            val aacFiles = files.filter { it.isAac() }.ifEmpty { files }
            // Blank media values are dropped before choosing; with no playable file the result is
            // null.
            return aacFiles.minByOrNull { it.bitrate ?: Int.MAX_VALUE }
        }

        private fun Vast.MediaFile.isAac() = codec.equals("aac", ignoreCase = true)
                || type.equals("audio/aac", ignoreCase = true)

        private fun Vast.MediaFile.isPlayableAudio() = value.isNotBlank()
    }
}
