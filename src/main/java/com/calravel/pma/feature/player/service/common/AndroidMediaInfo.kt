package com.calravel.pma.feature.player.service.common

import android.net.Uri
import android.os.Bundle

/**
 * One entry of the media browser (Android Auto): its media id (a pma://media.service/browser URI),
 * texts and artwork, whether it plays or opens a folder, and display hints.
 */
data class AndroidMediaInfo(
    val mediaId: String,
    val title: String?,
    val subtitle: String?,
    val artwork: Uri?,
    val isPlayable: Boolean,
    val extras: Bundle? = null,
)
