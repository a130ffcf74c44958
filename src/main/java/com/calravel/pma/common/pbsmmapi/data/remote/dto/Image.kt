package com.calravel.pma.common.pbsmmapi.data.remote.dto

class Image {
    /** The image's use, e.g. "show-mezzanine16x9". */
    var profile: String? = null
    /** The image URL. */
    var image: String? = null
}
