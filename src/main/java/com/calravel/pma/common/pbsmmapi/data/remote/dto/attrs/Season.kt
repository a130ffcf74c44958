/*
 * A season's attributes, as read from Media Manager.
 */
package com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs

class Season {
    var title: String? = null
    /**
     * Stays 0 when the answer has no ordinal.
     */
    var ordinal: Int = 0
}
