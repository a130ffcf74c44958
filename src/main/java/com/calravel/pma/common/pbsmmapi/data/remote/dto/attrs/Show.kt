/*
 * A show's attributes as read from Media Manager: its texts, images, outside links and audiences.
 */
package com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs

import com.calravel.pma.common.pbsmmapi.data.remote.dto.Image
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Link
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Scope

class Show {
    var title: String? = null
    var slug: String? = null
    var description_long: String? = null
    var images: List<Image>? = null
    /**
     * Each Link maps an unknown profile to Profile.unknown, and a missing URL to an empty string.
     */
    var links: MutableList<Link>? = null
    var audience: List<Scope>? = null
}
