package com.calravel.pma.feature.nowplaying.data

import java.lang.reflect.Method

/**
 * Fills a SongInfo from mapped values keyed by the names of its [Mappable] fields (the
 * annotation's value, else the field's name).
 */
object SongInfoMapper {
    private const val ANNOTATIONS_SUFFIX = "\$annotations"

    /**
     * Mapping key to setter. A Kotlin property's annotations sit on its synthetic
     * get<Name>$annotations method.
     */
    private val setters: Map<String, Method> by lazy {
        val methods = SongInfo::class.java.declaredMethods
        methods.filter { it.name.startsWith("get") && it.name.endsWith(ANNOTATIONS_SUFFIX) }
            .mapNotNull { holder ->
                val mappable = holder.getAnnotation(Mappable::class.java) ?: return@mapNotNull null
                val capitalized = holder.name.removePrefix("get").removeSuffix(ANNOTATIONS_SUFFIX)
                val setter = methods.firstOrNull { it.name == "set$capitalized" } ?: return@mapNotNull null
                val name = mappable.value.ifEmpty { capitalized.replaceFirstChar { it.lowercaseChar() } }
                name to setter
            }
            .toMap()
    }

    /**
     * Keys that name no Mappable field are ignored; values are trimmed.
     */
    @JvmStatic
    fun createSongInfo(data: Map<String, String>): SongInfo {
        val songInfo = SongInfo()
        for ((key, value) in data) {
            setters[key]?.invoke(songInfo, value.trim())
        }
        return songInfo
    }
}
