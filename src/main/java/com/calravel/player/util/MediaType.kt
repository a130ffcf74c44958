/*
 * Maps a URL string or Uri to a playlist type by the suffix of its lowercased path, giving UNKNOWN
 * for any other suffix; URL strings lose their query part first.
 */
package com.calravel.player.util

import android.net.Uri

import java.util.Locale

enum class MediaType {
    M3U, M3U8, PLS, UNKNOWN;

    companion object {
        fun inferFromUrl(url: String): MediaType {
            return inferFromPath(dropParameters(url).lowercase(Locale.getDefault()))
        }

        fun inferFrom(uri: Uri): MediaType {
            return inferFromPath((uri.path ?: return UNKNOWN).lowercase(Locale.getDefault())) ?: UNKNOWN
        }

        /**
         * A '?' at index 0 leaves the string whole; e.g. "a/b.PLS?x=1" becomes "a/b.PLS", which
         * then gives PLS.
         */
        private fun dropParameters(url: String) = url.indexOf('?')
            .let { if (it > 0) url.take(it) else url }

        private fun inferFromPath(path: String) = when {
            path.endsWith("m3u") -> M3U
            path.endsWith("m3u8") -> M3U8
            path.endsWith("pls") -> PLS
            else -> UNKNOWN
        }
    }
}
