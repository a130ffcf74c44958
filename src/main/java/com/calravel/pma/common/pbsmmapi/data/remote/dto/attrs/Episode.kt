package com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs

import com.calravel.pma.common.pbsmmapi.data.remote.dto.Response

/**
 * An episode or a special, with its assets.
 */
class Episode {
    var title: String? = null
    var ordinal: Int = 0
    var assets: Response.Array<Asset>? = null
}
