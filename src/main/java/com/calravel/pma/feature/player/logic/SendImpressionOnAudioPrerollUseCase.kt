/*
 * The underwriting is taken from the item's metadata map, and the impression goes to the metrics
 * model's analytics as underwriting parameters.
 */
package com.calravel.pma.feature.player.logic

import com.calravel.model.MetricsModel
import com.calravel.player.SbtMediaItem
import com.calravel.pma.common.rbm.entity.Underwriting
import com.calravel.pra.metrics.google.UnderwritingOpParams
import javax.inject.Inject

/**
 * Reports the impression of an audio preroll when the player reaches its item.
 */
class SendImpressionOnAudioPrerollUseCase @Inject constructor(
    private val metricsModel: MetricsModel,
) {
    operator fun invoke(item: SbtMediaItem) {
        // The as? cast makes an item with no entry under the key, or an entry of another type,
        // return without reporting.
        val underwriting = item.metadata[METADATA_KEY_UNDERWRITING] as? Underwriting ?: return
        metricsModel.analytics().underwritingImpression(createAudioLivePrerollAnalyticsParams(underwriting))
    }

    companion object {
        /**
         * The key under which the underwriting must be stored in an item's metadata for an
         * impression to be sent.
         */
        const val METADATA_KEY_UNDERWRITING = "feature.underwriting.METADATA_KEY_UNDERWRITING"

        /**
         * JvmStatic lets Java call this as a static method. The station id becomes a string and
         * stays null when absent; placement and timing are fixed to the live audio preroll;
         * section fields are null.
         */
        @JvmStatic
        fun createAudioLivePrerollAnalyticsParams(underwriting: Underwriting) = UnderwritingOpParams(
            channelId = underwriting.extras.stationId?.toString(),
            channelTitle = underwriting.extras.stationName,
            sectionTitle = null,
            creativeTitle = underwriting.campaignName,
            creativeTag = underwriting.underwritingId,
            placement = "Audio_Preroll",
            timing = "Live",
            prevSection = null,
            prevSectionTitle = null,
        )
    }
}
