package com.calravel.pma.feature.triton.entity

/**
 * One side-band metadata cue (the JSON data of a server-sent event); ad cues carry the VAST
 * document or its URL.
 */
class SidebandMetadata {
    var name: String? = null
    var parameters: Parameters? = null

    class Parameters {
        var ad_id: String? = null
        var ad_vast: String? = null
        var ad_vast_url: String? = null
        var cue_time_duration: Long? = null
    }
}
