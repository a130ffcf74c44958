package com.calravel.player

import android.net.Uri

/**
 * What a media item shows to the user (notification, media session, cast): titles, artwork,
 * length, whether it is an ad, and the ad-group (chapter) markers of a video timeline.
 */
data class SbtMediaInfo(
    val title: String? = null,
    val subtitle: String? = null,
    val album: String? = null,
    val imageUri: Uri? = null,
    val duration: Long? = null,
    val isAd: Boolean = false,
    val adGroupMarkers: LongArray? = null,
) {
    constructor(
        album: String?,
        subTitle: String,
        title: CharSequence?,
        image: Uri?,
        chapters: LongArray?,
    ) : this(
        title = title?.toString(),
        subtitle = subTitle,
        album = album,
        imageUri = image,
        adGroupMarkers = chapters,
    )

    companion object {
        @JvmField
        val EMPTY = SbtMediaInfo()
    }
}
