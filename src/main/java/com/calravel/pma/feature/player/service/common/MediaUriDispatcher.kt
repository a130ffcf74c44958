/*
 * Each lookup first strips base from the id and yields the empty list or null outside it. browse()
 * and play() then require root, parse every segment after the second as Int, and choose a mapping
 * method by the section and the number of ids.
 */
package com.calravel.pma.feature.player.service.common

import android.net.Uri
import com.calravel.pma.feature.player.service.dispatcher.UriDispatcher

/**
 * The media browser's paths: root, root/live[/{station}], root/ondemand[/{station}[/{program}
 * [/{segment}]]]. browse() lists a folder's entries, play() gives the action that starts a
 * playable entry, search() the action for a voice search.
 */
class MediaUriDispatcher(mapping: UriDispatcher.Mapping<*>, base: Uri) : UriDispatcher(base) {
    private val handler: BrowserUriRequestMapping<AndroidMediaInfo>

    init {
        // A mapping for another interface fails construction with IllegalArgumentException. The
        // cast below relies on this check, which cannot see the type argument.
        require(mapping.type == BrowserUriRequestMapping::class.java) { "Not a browser mapping: ${mapping.type}" }
        @Suppress("UNCHECKED_CAST")
        handler = mapping.handler as BrowserUriRequestMapping<AndroidMediaInfo>
    }

    fun browse(mediaId: String): List<AndroidMediaInfo> {
        val path = relativeSegments(Uri.parse(mediaId)) ?: return handler.empty()
        // One non-numeric id returns empty from browse itself, not just from the lambda:
        // root/ondemand/3/x gives empty, and root/ondemand/3/12 gives ids [3, 12].
        val ids = path.drop(2).map { it.toIntOrNull() ?: return handler.empty() }
        return when {
            path == listOf("root") -> handler.root()
            path.getOrNull(0) != "root" -> handler.empty()
            // A station under live is playable, not a folder, so that path falls to empty.
            path.getOrNull(1) == "live" && ids.isEmpty() -> handler.live()
            // A third id, naming a segment, is playable rather than a folder, so it also gives
            // empty.
            path.getOrNull(1) == "ondemand" -> when (ids.size) {
                0 -> handler.ondemand()
                1 -> handler.programs(ids[0])
                2 -> handler.program(ids[0], ids[1])
                else -> handler.empty()
            }
            else -> handler.empty()
        }
    }

    /**
     * Null when the entry is not playable.
     */
    fun play(mediaId: String): Runnable? {
        val path = relativeSegments(Uri.parse(mediaId)) ?: return null
        if (path.getOrNull(0) != "root") return null
        val ids = path.drop(2).map { it.toIntOrNull() ?: return null }
        return when {
            // Only these two depths are playable; folders and unknown paths give null.
            path.getOrNull(1) == "live" && ids.size == 1 -> handler.playStation(ids[0])
            path.getOrNull(1) == "ondemand" && ids.size == 3 -> handler.playSegment(ids[0], ids[1], ids[2])
            else -> null
        }
    }

    fun search(query: String): Runnable = handler.playForSearch(query)
}
