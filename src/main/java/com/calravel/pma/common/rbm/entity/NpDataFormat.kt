/*
 * Flags each format by period and syntax. The two MAPPING_DAILY formats are daily, the other JSON
 * and XML formats set exactly one syntax flag, and NONE and ICY_METADATA set no flag.
 */
package com.calravel.pma.common.rbm.entity

/**
 * Format of a station's now-playing source (display-live-stream-format).
 */
enum class NpDataFormat(val isDaily: Boolean, val isJson: Boolean, val isXml: Boolean) {
    NONE(false, false, false),
    ICY_METADATA(false, false, false),
    MAPPING_DAILY_JSON(true, true, false),
    MAPPING_DAILY_XML(true, false, true),
    MAPPING_SNAPSHOT_JSON(false, true, false),
    MAPPING_SNAPSHOT_XML(false, false, true),
    NPR_COMPOSER_DATA(false, true, false)
}
