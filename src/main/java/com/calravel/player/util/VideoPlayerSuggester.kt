package com.calravel.player.util

import com.calravel.player.SbtPlayer

/**
 * A player for the video URLs that [applyWhen] accepts.
 */
class VideoPlayerSuggestion(
    val applyWhen: (String) -> Boolean,
    val factory: () -> SbtPlayer,
)

/**
 * Picks the player for a video URL: the first suggestion that accepts it, else [factory].
 */
class VideoPlayerSuggester(
    private vararg val suggestions: VideoPlayerSuggestion,
    private val factory: () -> SbtPlayer,
) {
    fun resolve(url: String): SbtPlayer =
        (suggestions.firstOrNull { it.applyWhen(url) }?.factory ?: factory).invoke()
}
