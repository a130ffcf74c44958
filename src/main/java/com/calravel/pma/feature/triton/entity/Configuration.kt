package com.calravel.pma.feature.triton.entity

/**
 * Triton settings from the app's resources (triton_*).
 */
class Configuration {
    var addLiveStreamUniqueId: Boolean = false
    var displayFullScreenCompanion: Boolean = false
    var bannerFormats: String = ""
}
