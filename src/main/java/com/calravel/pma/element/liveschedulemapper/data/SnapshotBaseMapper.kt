/*
 * Turns one data object into a single SongInfo by resolving every metadata path against it and
 * then filling each field's format string; subclasses supply how a path is looked up.
 */
package com.calravel.pma.element.liveschedulemapper.data

import com.annimon.stream.Stream
import com.calravel.pma.feature.nowplaying.data.SongInfo
import com.calravel.pma.feature.nowplaying.data.SongInfoMapper

abstract class SnapshotBaseMapper<T : Any>(map: MetadataMap) : BaseMapper<T>(map) {

    override fun invoke(data: T): Stream<SongInfo> {
        return Stream.of(buildSnapshot(data))
    }


    fun buildSnapshot(data: T): SongInfo {
        val dataMap = buildDataMap(data)
        return SongInfoMapper.createSongInfo(dataMap)
    }


    private fun buildDataMap(data: T): Map<String, String> {
        val values = Array(metadataMap.paths.size) { ind ->
            val path = metadataMap.paths[ind]
            // Unresolved paths become empty strings, so the value array still lines up with the
            // format argument positions.
            findValue(data, split(path)) ?: ""
        }

        return metadataMap.fields.mapValues { (_, format) ->
            format.format(*values)
        }
    }

    protected fun split(path: CharSequence): List<String> = PathExpression.split(path)

    protected abstract fun findValue(data: T, path: List<String>): String?
}
