package com.calravel.pma.feature.nowplaying.data

import com.calravel.pma.common.rbm.entity.ElementOverlay
import com.calravel.pma.common.rbm.entity.Station

/**
 * The thumbnail overlay of the station's playlist layouts (the first one set), or null. Its value
 * is the image shown for songs; with forceOverride it replaces every other artwork.
 */
fun getPlaylistThumbnailElementOverlayOptional(station: Station): ElementOverlay? =
    station.stationLayouts
        .filter { it.isTypePlaylist }
        .flatMap { it.elementOverlays }
        .firstOrNull { it.type == ElementOverlay.Type.THUMBNAIL_OVERLAY }
