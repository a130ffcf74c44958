/*
 * Describes one playable entry: its source URI with optional backups, playback options, a hook
 * that rewrites the URI before use, and the playable URIs stored once resolution has finished.
 */
package com.calravel.player

import android.net.Uri

class SbtMediaItem(
    val originalUri: Uri,
    val contentType: SbtMediaSource.ContentType =
        SbtMediaSource.ContentType.ITEM_ON_DEMAND,
    val sbtMediaInfo: SbtMediaInfo = SbtMediaInfo.EMPTY,
    val adTagUri: Uri? = null,
    private val backupUrls: List<Uri>? = null,
    val metadata: Map<String, Any> = emptyMap(),
    val onPrepare: (Uri) -> Uri = { uri -> uri },
    val originalUrlForCast: String? = null,
    val maxAllowedDurationMs: Long? = null
) {

    /**
     * NOTE: set methods clones array
     */
    var resolvedUris: Array<Uri>? = null
        set(resolvedUris) {
            // Cloning means later writes to the caller's array do not change the stored list.
            field = resolvedUris?.clone()
        }

    var resolvedUrisForCast: Array<Uri>? = null
        internal set

    // This is null when nothing has been resolved yet or the resolved array is empty.
    val resolvedUri: Uri? get() = resolvedUris?.firstOrNull()

    // The original URI always comes first, followed by any backups in their order.
    val allUrls: List<Uri> get() = buildList {
        add(originalUri)
        addAll(backupUrls ?: emptyList())
    }

    override fun toString(): String = "SbtMediaItem(originalUri=$originalUri, contentType=$contentType)"
}
