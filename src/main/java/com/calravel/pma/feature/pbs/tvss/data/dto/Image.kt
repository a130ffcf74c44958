package com.calravel.pma.feature.pbs.tvss.data.dto

/**
 * A listing's image; type names its use (e.g. "banner").
 */
class Image {
    var type: String? = null
    var image: String? = null

    constructor()

    constructor(image: Image) {
        type = image.type
        this.image = image.image
    }
}
