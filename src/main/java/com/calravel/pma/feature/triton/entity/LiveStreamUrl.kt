package com.calravel.pma.feature.triton.entity

/**
 * A Triton live stream URL split into its parts; a part absent from the URL is empty.
 */
class LiveStreamUrl {
    var baseUrl: String? = null
    var mountPoint: String? = null
    var fileExtension: String? = null
    var urlQuery: String? = null
    var urlFragment: String? = null
}
