/*
 * Fixed lists of video profile names, one for phones, one for tablets and one for casting, each
 * built as a new array on every call. All three hold the same fourteen names and differ only in
 * order.
 */
package com.calravel.pma.element.pbsmm.data

/**
 * The phone order puts HLS 720p ahead of HLS 1080p.
 */
fun getPhoneVideoProfilesForDevice(): Array<String> {
    return arrayOf<String>(
        "hls-720p-16x9", "hls-16x9-720p", "hls-1080p-16x9", "hls-16x9-1080p",
        "mp4-720p-16x9", "mp4-16x9-720p",
        "mp4-baseline-16x9", "mp4-16x9-baseline",
        "iphone-16x9", "ipad-16x9", "iphone-4x3", "hls-4x3-720p", "ipad-4x3", "mirror-mpeg-4-500kbps"
    )
}

fun getTabletVideoProfilesForDevice(): Array<String> {
    return arrayOf<String>(
        "hls-1080p-16x9", "hls-16x9-1080p", "hls-720p-16x9", "hls-16x9-720p",
        "mp4-baseline-16x9", "mp4-16x9-baseline", "mp4-720p-16x9", "mp4-16x9-720p",
        "ipad-16x9", "iphone-16x9", "ipad-4x3", "hls-4x3-720p", "iphone-4x3", "mirror-mpeg-4-500kbps"
    )
}

/**
 * The cast order moves the four 16x9 HLS names to the end, after the MP4 and device names.
 */
fun getVideoProfilesForChromeCast(): Array<String> {
    return arrayOf<String>(
        "mp4-baseline-16x9", "mp4-16x9-baseline",
        "mp4-720p-16x9", "mp4-16x9-720p",
        "ipad-16x9", "iphone-16x9",
        "ipad-4x3", "hls-4x3-720p", "iphone-4x3", "mirror-mpeg-4-500kbps",
        "hls-1080p-16x9", "hls-16x9-1080p", "hls-720p-16x9", "hls-16x9-720p"
    )
}
