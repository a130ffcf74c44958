package com.calravel.pra.app.cache

import androidx.room.TypeConverter
import org.threeten.bp.Instant

/**
 * Instants are stored as epoch seconds; no instant is stored as 0.
 */
object CacheRecordTypeConverters {
    @JvmStatic
    @TypeConverter
    fun toEpochSecond(instant: Instant?): Long = instant?.epochSecond ?: 0L

    @JvmStatic
    @TypeConverter
    fun toInstant(epochSecond: Long): Instant? =
        if (epochSecond == 0L) null else Instant.ofEpochSecond(epochSecond)
}
