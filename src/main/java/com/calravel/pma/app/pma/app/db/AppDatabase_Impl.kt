/*
 * Implements AppDatabase for Room with a single table, topic, keyed by name. The open delegate
 * creates the schema on a fresh database and checks on open that the live topic table matches the
 * expected columns. The invalidation tracker and clearAllTables both cover only topic. TopicDao is
 * built on first use and reused. No auto-migrations or migration specs are declared.
 */
package com.calravel.pma.app.pma.app.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.RoomOpenDelegate.ValidationResult
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection
import com.calravel.pma.feature.messaging.data.db.TopicDao
import com.calravel.pma.feature.messaging.data.db.TopicDao_Impl
import kotlin.reflect.KClass

internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
   * TopicDao_Impl.
   */
  private val _topicDao: Lazy<TopicDao> = lazy {
    TopicDao_Impl(this)
  }
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash is also written into room_master_table in createAllTables, so the two copies
    // must stay identical.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "00154082a1aabd87abf8c75255611011", "0b6bc6c3331d5ce424e4f537ec671f15") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // The defaults '', 0 and 1 must match the default strings given in onValidateSchema, or
        // validation reports a mismatch.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `topic` (`name` TEXT NOT NULL, `displayName` TEXT NOT NULL DEFAULT '', `description` TEXT NOT NULL DEFAULT '', `hidden` INTEGER NOT NULL DEFAULT 0, `enabled` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`name`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE overwrites any row with the same id, so running this again still
        // leaves a single row.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '00154082a1aabd87abf8c75255611011')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        // Only topic is dropped; room_master_table stays in place.
        connection.execSQL("DROP TABLE IF EXISTS `topic`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // This runs on every open, attaching invalidation tracking to the new connection.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsTopic: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are: name, SQL type, not-null, primary-key position (1 for name, 0
        // for the other columns), and the default as SQL text.
        _columnsTopic.put("name", TableInfo.Column("name", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTopic.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTopic.put("description", TableInfo.Column("description", "TEXT", true, 0, "''",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTopic.put("hidden", TableInfo.Column("hidden", "INTEGER", true, 0, "0",
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTopic.put("enabled", TableInfo.Column("enabled", "INTEGER", true, 0, "1",
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTopic: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTopic: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTopic: TableInfo = TableInfo("topic", _columnsTopic, _foreignKeysTopic,
            _indicesTopic)
        val _existingTopic: TableInfo = read(connection, "topic")
        // Any difference in columns, foreign keys or indices fails validation. The message prints
        // the expected and found table info side by side.
        if (!_infoTopic.equals(_existingTopic)) {
          return ValidationResult(false, """
              |topic(com.calravel.pma.feature.messaging.data.db.TopicEntity).
              | Expected:
              |${_infoTopic}
              | Found:
              |${_existingTopic}
              """.trimMargin())
        }
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // There are no shadow tables or views, so invalidation is tracked on topic alone.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "topic")
  }

  public override fun clearAllTables() {
    // false tells performClear there are no foreign keys to handle; topic is the only table
    // emptied.
    super.performClear(false, "topic")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Converters are keyed by DAO class, and TopicDao_Impl reports the ones it needs.
    _typeConvertersMap.put(TopicDao::class, TopicDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun getTopicDao(): TopicDao = _topicDao.value
}
