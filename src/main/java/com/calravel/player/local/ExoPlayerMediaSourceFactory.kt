/*
 * Builds media3 media sources for a URI, loading bytes through the shared OkHttp client with a
 * configurable user agent, and can add an ads loader and a duration clip. Each call makes a fresh
 * DefaultMediaSourceFactory around the single data source factory made at construction, so ad
 * settings from one call do not carry into the next. The nested AdViewProvider hands the player
 * view's ad container to the ads loader. It also reports a top panel view, when one is tagged on
 * the player view, as a control overlay.
 */
package com.calravel.player.local

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.media3.common.AdOverlayInfo
import androidx.media3.common.AdViewProvider
import androidx.media3.common.MediaItem
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ads.AdsLoader
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.ui.PlayerView
import com.calravel.commons.connection.http.Httpx
import com.calravel.player.SbtPlayer

internal class ExoPlayerMediaSourceFactory(
    private val context: Context,
) {
    /**
     * Built once per instance, and the user agent is read at this point, so later changes to the
     * global config affect only factories created afterwards.
     */
    private val dataSourceFactory: DataSource.Factory =
        DefaultDataSource.Factory(
            context,
            OkHttpDataSource
                .Factory(Httpx.getClient())
                .setUserAgent(getUserAgent()),
        )

    /**
     * A null or empty configured user agent falls back to media3's default string built around the
     * "SbtPlayer" name.
     */
    private fun getUserAgent() =
        SbtPlayer.GlobalConfig.userAgent?.takeIf { it.isNotEmpty() } ?: Util.getUserAgent(context, "SbtPlayer")

    fun createMediaSource(
        uri: Uri,
        playerView: PlayerView? = null,
        adsLoader: AdsLoader? = null,
        adTagUri: Uri? = null,
        limitDurationTo: Long? = null,
    ): MediaSource {
        val mediaItemBuilder = MediaItem.Builder().setUri(uri)
        // Constant-bitrate seeking lets streams with no seek index still seek, by estimating byte
        // offsets from the bitrate.
        val extractorsFactory = DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)
        val mediaSourceFactory =
            DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)

        // Ads are wired only when both the loader and the tag are given; without a player view the
        // source is still built, but with no ads and with an error logged.
        if (adsLoader != null && adTagUri != null) {
            if (playerView == null) {
                Log.e(TAG, "creating media source with ads while video is absent")
            } else {
                mediaSourceFactory.setAdViewProvider(MyAdViewProvider(playerView))
                mediaSourceFactory.setAdsLoaderProvider { adsLoader }
                mediaItemBuilder.setAdTagUri(adTagUri)
            }
        }
        // A non-null limit clips the item so playback ends at that many milliseconds, e.g. 30000
        // stops the source at 30 s.
        limitDurationTo?.let {
            mediaItemBuilder.setClippingConfiguration(
                MediaItem.ClippingConfiguration
                    .Builder()
                    .setEndPositionMs(it)
                    .build(),
            )
        }

        return mediaSourceFactory.createMediaSource(mediaItemBuilder.build())
    }

    private class MyAdViewProvider(
        private val playerView: PlayerView,
    ) : AdViewProvider {
        override fun getAdViewGroup() = playerView.adViewGroup

        /**
         * Works on a copy, so adding the extra entry leaves the player view's own overlay list
         * unchanged.
         */
        override fun getAdOverlayInfos(): MutableList<AdOverlayInfo> {
            val originalResult = playerView.adOverlayInfos.toMutableList()
            // A view stored under this tag key is declared as a control overlay, so ad viewability
            // measurement does not count it as covering the ad.
            val theTag = playerView.getTag(SbtPlayer.VIEW_TAG_TOP_PANEL_VIEW) as View?
            if (theTag != null) {
                originalResult.add(
                    AdOverlayInfo(
                        theTag,
                        AdOverlayInfo.PURPOSE_CONTROLS,
                        "cast and share icons",
                    ),
                )
            }
            return originalResult
        }
    }

    companion object {
        private const val TAG = "ExoPlayerDataSourceFact"
    }
}
