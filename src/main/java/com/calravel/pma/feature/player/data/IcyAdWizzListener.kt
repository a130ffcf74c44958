/*
 * Turns ICY stream metadata into ad notifications. Each metadata map is converted to an
 * AdswizzMetadata value. The listener is called only when the ad flag is set and an ad context
 * string was found.
 */
package com.calravel.pma.feature.player.data

import com.calravel.player.stream.icy.IcyMetadata
import com.calravel.player.stream.icy.OnIcyMetadataListener
import com.calravel.pma.common.kotlin.removePrefixOrNull

class IcyAdWizzListener(private val onAdWizzFoundListener: IcyAdWizzListener.OnAdWizzFoundListener) : OnIcyMetadataListener {
    override fun onMetadata(metadata: IcyMetadata) {
        processingAdWizz(metadata)
    }

    private fun processingAdWizz(icyMetadata: IcyMetadata) {
        val metadata: AdswizzMetadata = IcyToAdswizzMetadataMapper.from(icyMetadata.data)
        // Milliseconds become whole seconds by integer division, so 2500 ms is reported as 2.
        if (metadata.isEnabled && metadata.context.isNotEmpty()) onAdWizzFoundListener.onAdWizzFound(metadata.durationMillis / 1000, metadata.context)
    }

    interface OnAdWizzFoundListener {
        fun onAdWizzFound(duration: Int, context: String)
    }

    private object IcyToAdswizzMetadataMapper {
        private const val ICY_TAG_ADSWIZZCONTEXT = "adswizzContext"
        private const val ICY_TAG_DURATION_MILLISECONDS = "durationMilliseconds"
        private const val ICY_TAG_ADW_AD = "adw_ad"
        private const val ICY_TAG_METADATA = "metadata"

        fun from(data: Map<String, String?>): AdswizzMetadata {
            return AdswizzMetadata(isAdswizzEnabled(data), getDurationMillis(data), getAdswizzContext(data))
        }

        /**
         * String.toBoolean is true only for "true" in any letter case, so a missing key or any
         * other value means no ad.
         */
        private fun isAdswizzEnabled(map: Map<String, String?>) = map[ICY_TAG_ADW_AD]?.toBoolean() ?: false

        private fun getAdswizzContext(map: Map<String, String?>): String {
            // The dedicated key wins. Otherwise the generic metadata value is used after the
            // adswizzContext= prefix is removed. If neither yields a value, the empty string makes
            // the listener skip the ad.
            return map[ICY_TAG_ADSWIZZCONTEXT] ?: map[ICY_TAG_METADATA]?.removePrefixOrNull("${ICY_TAG_ADSWIZZCONTEXT}=") ?: ""
        }

        /**
         * A missing or non-numeric duration becomes 0, which is reported as a duration of 0
         * seconds.
         */
        private fun getDurationMillis(map: Map<String, String?>) = map[ICY_TAG_DURATION_MILLISECONDS]?.toIntOrNull() ?: 0
    }

    private data class AdswizzMetadata(val isEnabled: Boolean, val durationMillis: Int, val context: String)

    companion object {
        private const val TAG = "IcyMetadataListener"
    }
}
