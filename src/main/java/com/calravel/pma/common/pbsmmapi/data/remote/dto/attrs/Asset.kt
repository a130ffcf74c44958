package com.calravel.pma.common.pbsmmapi.data.remote.dto.attrs

import com.calravel.pma.common.pbsmmapi.data.remote.Api
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Availability
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Image
import com.calravel.pma.common.pbsmmapi.data.remote.dto.Video
import java.util.EnumMap

/**
 * A video asset: a full-length episode, a clip or a preview.
 */
class Asset {
    var title: String? = null
    var slug: String? = null
    var description_long: String? = null
    /** Seconds. */
    var duration: Int = 0
    var object_type: Api.AssetType? = null
    var legacy_tp_media_id: String? = null
    /** HTML of the web player, for assets without videos this app can play. */
    var player_code: String? = null
    /** The availability that applies now, when the service states it. */
    var availability_window: Availability? = null
    var availabilities: EnumMap<Availability, Availability.Window>? = null
    var videos: EnumMap<Availability, List<Video>>? = null
    var chapters: List<Chapter>? = null
    var images: List<Image>? = null
    var parent_tree: ParentTree? = null

    class Chapter {
        var title: String? = null
        /** Seconds from the start. */
        var start: Double = 0.0
    }

    /**
     * The asset's parent (episode, special, season or show), with its own parents nested in
     * attributes as plain JSON maps.
     */
    class ParentTree {
        var id: String? = null
        var type: Api.DataType? = null
        var attributes: Map<String, Any?>? = null

        fun asMap(): Map<String, Any?> = mapOf("id" to id, "type" to type?.name, "attributes" to attributes)
    }
}
