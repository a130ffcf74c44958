/*
 * Defines the Room database for one `CacheRecord` table, with schema version 1. Room calls
 * `createOpenDelegate` when it opens the file. The delegate creates the table and its `key` index
 * on first use, starts invalidation tracking on each open, and checks the live table against the
 * expected layout. That check makes sure the DAO's column reads line up. The invalidation tracker
 * and the clear operation are both registered against the same single table name. `keyValueDao`
 * hands out one lazily built DAO per database instance.
 */
package com.calravel.pra.app.cache

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class CacheDatabase_Impl : CacheDatabase() {
  /**
   * Built on first call to `keyValueDao` and then reused. `lazy` in its default mode is
   * synchronized, so concurrent callers get the same DAO instance.
   */
  private val _cacheRecordDao: Lazy<CacheRecordDao> = lazy {
    CacheRecordDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string is the one `createAllTables` writes into `room_master_table`. Version
    // 1 means no migration path is defined, as the two empty auto-migration methods below also
    // show.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "6285c8691d3738913dde2f49213929f2", "1f719a37f70a3dd39be4be4b1fe8e115") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // `id` is the only NOT NULL column. `key`, `value` and `expireOn` may hold NULL at the SQL
        // level, and the validation map below must match this exactly.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `CacheRecord` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` TEXT, `value` TEXT, `expireOn` INTEGER)")
        // This index serves the `key == ?` lookups and deletes in `CacheRecordDao_Impl`.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_CacheRecord_key` ON `CacheRecord` (`key`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6285c8691d3738913dde2f49213929f2')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `CacheRecord`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Invalidation tracking is set up on every open, so observers can be told when `CacheRecord`
      // changes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // This runs before any migration step. The schema declares no FTS tables, so it has nothing
      // table-specific to drop here.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected `TableInfo` and compares it with what `read` finds in the file. Any
      // difference in column type, nullability, primary-key position or index makes the open fail.
      // The failure message shows both layouts.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsCacheRecord: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // `id` is declared NOT NULL with primary-key position 1. The other columns use false and
        // 0, meaning nullable and not part of the key.
        _columnsCacheRecord.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsCacheRecord.put("key", TableInfo.Column("key", "TEXT", false, 0, null, 1))
        _columnsCacheRecord.put("value", TableInfo.Column("value", "TEXT", false, 0, null, 1))
        _columnsCacheRecord.put("expireOn", TableInfo.Column("expireOn", "INTEGER", false, 0, null, 1))
        val _foreignKeysCacheRecord: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCacheRecord: MutableSet<TableInfo.Index> = mutableSetOf()
        // The index is non-unique, so several rows may share a `key`. This is why `findByKey`
        // returns a list.
        _indicesCacheRecord.add(TableInfo.Index("index_CacheRecord_key", false, listOf("key"),
            listOf("ASC")))
        val _infoCacheRecord: TableInfo = TableInfo("CacheRecord", _columnsCacheRecord, _foreignKeysCacheRecord, _indicesCacheRecord)
        val _existingCacheRecord: TableInfo = read(connection, "CacheRecord")
        if (!_infoCacheRecord.equals(_existingCacheRecord)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |CacheRecord(com.calravel.pra.app.cache.CacheRecord).
              | Expected:
              |""".trimMargin() + _infoCacheRecord + """
              |
              | Found:
              |""".trimMargin() + _existingCacheRecord)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * There are no shadow tables and no views. `CacheRecord` is the only tracked table, the same
   * name passed to `performClear`.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "CacheRecord")
  }

  public override fun clearAllTables() {
    // Deletes every row of `CacheRecord` but leaves the table and index in place.
    super.performClear(false, "CacheRecord")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // The DAO's converter list is empty, so Room has no converter instances to supply for it.
    _typeConvertersMap.put(CacheRecordDao::class, CacheRecordDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override
      fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun keyValueDao(): CacheRecordDao {
    return _cacheRecordDao.value
  }
}
