package com.calravel.player.local

/**
 * Why a YouTube video failed; carried as SbtPlayerException.details.
 */
enum class YtError {
    VIDEO_NOT_PLAYABLE_IN_EMBEDDED_PLAYER
}
