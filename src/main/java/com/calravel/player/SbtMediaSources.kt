package com.calravel.player

import android.net.Uri

object SbtMediaSources {
    @JvmField
    val EMPTY: SbtMediaSource = SbtMediaSourceBase(emptyList())

    @JvmStatic
    fun of(item: SbtMediaItem): SbtMediaSource = SbtMediaSourceBase(listOf(item))

    @JvmStatic
    fun of(items: List<SbtMediaItem>): SbtMediaSource = SbtMediaSourceBase(items.toList())

    /**
     * Index of the first item whose original URI equals [uri]; SbtPlayer.INDEX_UNSET when there is
     * none or the source is null.
     */
    @JvmStatic
    fun getIndexByOriginalUri(source: SbtMediaSource?, uri: Uri): Int =
        source?.items?.indexOfFirst { it.originalUri == uri }?.takeIf { it >= 0 } ?: SbtPlayer.INDEX_UNSET
}
