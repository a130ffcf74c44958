package com.calravel.pma.feature.nowplaying.logic

/**
 * Identifies an artwork search by the song's cleaned terms; its text is the disk cache key.
 */
internal data class CacheKey(
    val artist: String,
    val track: String,
    val album: String,
    val composer: String,
    val conductor: String,
) {
    companion object {
        fun from(artist: String, track: String, album: String, composer: String, conductor: String) =
            CacheKey(artist, track, album, composer, conductor)
    }
}
