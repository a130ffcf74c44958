/*
 * Room queries over CacheRecord rows, finding and deleting them by key or id and keeping expiry in
 * expireOn.
 */
package com.calravel.pra.app.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import org.threeten.bp.Instant

@Dao
interface CacheRecordDao {
    /**
     * Returns the new record's id.
     */
    @Insert
    fun insert(record: CacheRecord): Long

    @Query("SELECT * FROM CacheRecord WHERE id == :id")
    fun findById(id: Long): CacheRecord?

    @Query("SELECT * FROM CacheRecord WHERE `key` == :key")
    fun findByKey(key: String?): List<CacheRecord>

    @Query("DELETE FROM CacheRecord WHERE `key` == :key")
    fun deleteByKey(key: String?): Int

    /**
     * expireOn is stored as epoch seconds, and a null expiry is stored as 0. Records without an
     * expiry therefore compare as oldest and are deleted by any call with a date after the epoch.
     */
    @Query("DELETE FROM CacheRecord WHERE expireOn < :date")
    fun deleteOlderThan(date: Instant): Int

    @Query("UPDATE CacheRecord SET expireOn = :date WHERE id == :id")
    fun setExpire(id: Long, date: Instant)
}
