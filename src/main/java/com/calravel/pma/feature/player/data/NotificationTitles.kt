package com.calravel.pma.feature.player.data

/**
 * The title the media session shows: the title, or the subtitle when there is no title (car and
 * lock-screen displays show nothing for an empty title).
 */
internal fun fixTitle(title: String, text: String, @Suppress("UNUSED_PARAMETER") imageUrl: String): String =
    title.ifBlank { text }
