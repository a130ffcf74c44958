/*
 * Room database with a single CacheRecord table, storing its Instant column through
 * CacheRecordTypeConverters. keyValueDao is the way to query it.
 */
package com.calravel.pra.app.cache

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * The app's key-value cache (cacheDir/cache.db).
 */
@Database(entities = [CacheRecord::class], version = 1, exportSchema = false)
@TypeConverters(CacheRecordTypeConverters::class)
abstract class CacheDatabase : RoomDatabase() {
    abstract fun keyValueDao(): CacheRecordDao
}
