package com.calravel.pma.element.liveschedulemapper.data

import com.annimon.stream.Stream
import com.calravel.pma.feature.nowplaying.data.SongInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Mapper for JSON arrays.
 *
 * Follows the root path until a JSON array is found and maps each object
 * in that array to a snapshot, where each snapshot item represents a single song.
 */
class ListJsonMapper(metadataMap: MetadataMap) : BaseMapper<Any>(metadataMap) {

    override fun invoke(source: Any): Stream<SongInfo> {
        // With no root path the source itself must already be the array.
        val rootPath = metadataMap.findRootPath() ?: ""
        val (arr, removePath) = findJsonArray(source, PathExpression.split(rootPath))
        val size = arr.length()
        // Path segments consumed while reaching the array are stripped, so item fields resolve
        // relative to each element.
        val metadata = if (removePath.isEmpty()) {
            metadataMap
        } else {
            metadataMap.removeRootPath(removePath)
        }
        val snapshotMapper = SnapshotJsonMapper(metadata)
        // Array elements that are not JSON objects are skipped.
        return (0 until size).mapNotNull { i ->
            try {
                arr.getJSONObject(i)
            } catch (e: Exception) {
                null
            }
        }.map {
            snapshotMapper.buildSnapshot(it)
        }.let { Stream.of(it) }
    }

    companion object {
        /**
         * @throws NoSuchElementException if the path not match
         */
        fun findJsonArray(source: Any, segments: List<String>): Pair<JSONArray, String> {
            var current = source
            var i = 0
            val max = segments.size
            // Stops at the first array found, so later segments are ignored; e.g. path a.b.c with
            // an array at a returns removable path "a".
            while(current !is JSONArray && i < max) {
                val key = segments[i]
                current = (current as JSONObject).get(key)
                ++i
            }
            if (current !is JSONArray) {
                throw NoSuchElementException("Not found array")
            }
            val removablePath = segments.subList(0, i).joinToString(".")
            return Pair(current, removablePath)
        }

        fun parseObjectOrArray(source: String): Result<Any> {
            // Array parsing is tried first; if the object parse also fails, its error becomes the
            // failure.
            return runCatching { JSONArray(source) }
                .recoverCatching {
                    JSONObject(source)
                }
        }
    }
}
