package com.calravel.pra.app.cache

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import org.threeten.bp.Duration
import org.threeten.bp.Instant

/**
 * A cached value under a key, kept until expireOn.
 */
@Entity(indices = [Index("key")])
class CacheRecord(
    @PrimaryKey(autoGenerate = true)
    val id: Long,
    val key: String?,
    val value: String?,
    val expireOn: Instant?
) {
    companion object {
        @JvmField
        val DEFAULT_LIFETIME: Duration = Duration.ofDays(30)

        /**
         * A new record (id 0, so the database assigns one) that expires after DEFAULT_LIFETIME.
         */
        @JvmStatic
        fun create(key: String?, value: String?): CacheRecord =
            CacheRecord(0, key, value, Instant.now().plus(DEFAULT_LIFETIME))
    }
}
