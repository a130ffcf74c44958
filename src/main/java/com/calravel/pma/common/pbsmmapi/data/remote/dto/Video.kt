package com.calravel.pma.common.pbsmmapi.data.remote.dto

/**
 * One encoding of an asset's video.
 */
class Video {
    /** The encoding, e.g. "hls-720p-16x9". */
    var profile: String? = null
    var url: String? = null
}
