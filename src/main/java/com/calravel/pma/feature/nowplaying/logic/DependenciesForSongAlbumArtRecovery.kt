package com.calravel.pma.feature.nowplaying.logic

import com.calravel.pma.core.channelconfig.api.ChannelConfigProvider
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Late-bound (entry-point) dependencies for requesting album art for songs.
 *
 * This currently exposes the ChannelConfigProvider, which is used to look up which URL to use as the
 * default album art if there's no artwork from another source.
 *
 * Entry points are basically typed bindings to a static instance of dagger.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface DependenciesForSongAlbumArtRecovery {

    /**
     * Read through EntryPoints rather than constructor injection, so top-level functions can reach
     * it without being injected themselves.
     */
    val channelConfigProvider: ChannelConfigProvider
}
