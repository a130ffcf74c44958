package com.calravel.player

/**
 * An ordered list of media items that a player prepares one at a time.
 */
interface SbtMediaSource {
    val items: List<SbtMediaItem>

    val size: Int get() = items.size

    fun getItem(index: Int): SbtMediaItem = items[index]

    enum class ContentType {
        ITEM_LIVE,
        ITEM_ON_DEMAND,
        ITEM_VIDEO
    }
}
