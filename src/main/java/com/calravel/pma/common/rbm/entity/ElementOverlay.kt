/*
 * Maps one element-overlay entry of a station layout from XML. Every child is optional, so a bare
 * entry keeps type UNKNOWN, an empty value and forceOverride false. The type text goes through
 * ElementOverlayTypeConverter.
 */
package com.calravel.pma.common.rbm.entity

import com.calravel.pma.common.rbm.data.ElementOverlayTypeConverter
import java.io.Serializable
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root
import org.simpleframework.xml.convert.Convert

/**
 * A typed value attached to a station layout: a display feature, a filter criterion or a
 * thumbnail overlay image.
 */
@Root(name = "element-overlay", strict = false)
class ElementOverlay : Serializable {
    @field:Element(name = "type", required = false)
    @field:Convert(ElementOverlayTypeConverter::class)
    var type: Type = Type.UNKNOWN

    @field:Element(name = "value", required = false)
    var value: String = ""

    @field:Element(name = "force-override", required = false)
    var forceOverride: Boolean = false

    enum class Type {
        MAIN_DISPLAY_FEATURE,
        DISPLAY_FEATURE,
        MAIN_FILTER_CRITERIA,
        THUMBNAIL_OVERLAY,
        UNKNOWN;

        companion object {
            /**
             * Trims and ignores case, so " display_feature " gives DISPLAY_FEATURE. Null or
             * unmatched text gives null, not UNKNOWN.
             */
            @JvmStatic
            fun valueOfOrNull(value: String?): Type? = entries.firstOrNull { it.name.equals(value?.trim(), true) }
        }
    }
}
