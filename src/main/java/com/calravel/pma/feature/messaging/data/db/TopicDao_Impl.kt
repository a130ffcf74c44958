/*
 * Stores and reads topic rows in the `topic` table for a Room database, converting between rows
 * and `TopicEntity` or the narrower `TopicBaseData`. The constructor builds statement adapters
 * once, and the entity-level insert, delete and update methods reuse them. The hand-written
 * queries instead prepare a statement, bind arguments, step it, and close it in a `finally` block.
 * Every public method runs inside `performBlocking` on the same `RoomDatabase`. Reads pass
 * read-only with no transaction, and writes pass writable inside a transaction. Booleans are
 * stored as 1/0 integers and read back as "non-zero means true".
 */
package com.calravel.pma.feature.messaging.data.db

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * All adapters are assigned in `init` and never replaced, so calls share them. `__db` must be the
 * database that owns the `topic` table.
 */
@Suppress("ClassName", "UNCHECKED_CAST", "LocalVariableName")
class TopicDao_Impl(
  __db: RoomDatabase,
) : TopicDao {
  /**
   * Writes all five columns. With OR ABORT, a constraint conflict aborts the statement and the
   * insert throws instead of replacing or skipping the row.
   */
  private val insertAdapterOfTopicEntity: EntityInsertAdapter<TopicEntity>
  /**
   * Writes only name, displayName and description. The hidden and enabled columns are not bound,
   * so their values come from the table definition rather than from this code.
   */
  private val insertAdapterOfTopicBaseDataAsTopicEntity: EntityInsertAdapter<TopicBaseData>

  private val deleteAdapterOfTopicEntity: EntityDeleteOrUpdateAdapter<TopicEntity>
  private val deleteAdapterOfTopicBaseDataAsTopicEntity: EntityDeleteOrUpdateAdapter<TopicBaseData>
  /**
   * Binds `entity.name` to both `SET name = ?` and `WHERE name = ?`. It can therefore never rename
   * a topic: it only rewrites displayName and description of the row whose name matches. A name
   * with no matching row changes nothing and raises no error.
   */
  private val updateAdapterOfTopicBaseDataAsTopicEntity: EntityDeleteOrUpdateAdapter<TopicBaseData>
  private val __db: RoomDatabase
  init {
    this.__db = __db
    this.insertAdapterOfTopicEntity = object : EntityInsertAdapter<TopicEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `topic` (`name`,`displayName`,`description`,`hidden`,`enabled`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TopicEntity) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.displayName)
        statement.bindText(3, entity.description)
        // Booleans become 1 or 0, which are the same values the `hidden == 0` and `enabled == 1`
        // filters below compare against.
        val _tmp: Int = if (entity.isHidden) 1 else 0
        statement.bindLong(4, _tmp.toLong())
        val _tmp_1: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(5, _tmp_1.toLong())
      }
    }
    this.insertAdapterOfTopicBaseDataAsTopicEntity = object : EntityInsertAdapter<TopicBaseData>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `topic` (`name`,`displayName`,`description`) VALUES (?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TopicBaseData) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.displayName)
        statement.bindText(3, entity.description)
      }
    }
    this.deleteAdapterOfTopicEntity = object : EntityDeleteOrUpdateAdapter<TopicEntity>() {
      protected override fun createQuery(): String = "DELETE FROM `topic` WHERE `name` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TopicEntity) {
        // Only the name is bound, so the other fields of the entity play no part in which row is
        // deleted.
        statement.bindText(1, entity.name)
      }
    }
    this.deleteAdapterOfTopicBaseDataAsTopicEntity = object : EntityDeleteOrUpdateAdapter<TopicBaseData>() {
      protected override fun createQuery(): String = "DELETE FROM `topic` WHERE `name` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TopicBaseData) {
        statement.bindText(1, entity.name)
      }
    }
    this.updateAdapterOfTopicBaseDataAsTopicEntity = object : EntityDeleteOrUpdateAdapter<TopicBaseData>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `topic` SET `name` = ?,`displayName` = ?,`description` = ? WHERE `name` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TopicBaseData) {
        statement.bindText(1, entity.name)
        statement.bindText(2, entity.displayName)
        statement.bindText(3, entity.description)
        statement.bindText(4, entity.name)
      }
    }
  }

  /**
   * The flags `false, true` mean a writable connection inside a transaction, so a failed insert is
   * rolled back.
   */
  public override fun insert(topic: TopicEntity): Unit = performBlocking(__db, false, true) { _connection ->
    insertAdapterOfTopicEntity.insert(_connection, topic)
  }

  /**
   * The whole list is inserted in one transaction. If any row aborts, the exception ends the
   * transaction and rows inserted earlier by this call are rolled back too. An empty list writes
   * nothing.
   */
  public override fun insert(topics: List<TopicBaseData>): Unit = performBlocking(__db, false, true) { _connection ->
    insertAdapterOfTopicBaseDataAsTopicEntity.insert(_connection, topics)
  }

  /**
   * Deletes by name alone. The affected-row count returned by `handle` is discarded, so deleting a
   * missing topic is silent.
   */
  public override fun delete(topic: TopicEntity): Unit = performBlocking(__db, false, true) { _connection ->
    deleteAdapterOfTopicEntity.handle(_connection, topic)
  }

  /**
   * Runs the single-row delete once per list element inside one transaction. Duplicate names in
   * the list are harmless, because the second delete matches nothing.
   */
  public override fun delete(topics: List<TopicBaseData>): Unit = performBlocking(__db, false, true) { _connection ->
    deleteAdapterOfTopicBaseDataAsTopicEntity.handleMultiple(_connection, topics)
  }

  /**
   * Applies the per-row update for each element inside one transaction. Elements whose name is not
   * in the table leave it unchanged.
   */
  public override fun update(topics: List<TopicBaseData>): Unit = performBlocking(__db, false, true) { _connection ->
    updateAdapterOfTopicBaseDataAsTopicEntity.handleMultiple(_connection, topics)
  }

  /**
   * Returns every row in whatever order SQLite produces, because there is no ORDER BY. An empty
   * table yields an empty list.
   */
  public override fun selectAll(): List<TopicEntity> {
    val _sql: String = "SELECT * FROM topic"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the loop. A missing column makes
        // `getColumnIndexOrThrow` throw before any row is read.
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _result: MutableList<TopicEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TopicEntity
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          // The stored integer is narrowed to Int and compared with zero. For example, a stored 1
          // reads as true, 0 as false, and any other non-zero value also as true.
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpIsEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp_1 != 0
          _item = TopicEntity(_tmpName,_tmpDisplayName,_tmpDescription,_tmpIsHidden,_tmpIsEnabled)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in `finally` releases the statement even when a column lookup or row mapping
        // throws.
        _stmt.close()
      }
    }
  }

  public override fun selectAllBaseData(): List<TopicBaseData> {
    // Only three columns are selected, so they are read by position. Positions 0, 1 and 2 follow
    // the select list order name, displayName, description, and reordering that list would
    // silently swap fields.
    val _sql: String = "SELECT `name`, `displayName`, `description` FROM (SELECT * FROM topic)"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<TopicBaseData> = mutableListOf()
        while (_stmt.step()) {
          val _item: TopicBaseData
          val _tmpName: String
          _tmpName = _stmt.getText(0)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(1)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(2)
          _item = TopicBaseData(_tmpName,_tmpDisplayName,_tmpDescription)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun selectNotHidden(): List<TopicEntity> {
    // Filters out hidden topics and sorts by displayName, ignoring case. For example, "apple"
    // sorts before "Banana", where a plain byte order would put "Banana" first. SQLite's NOCASE
    // folds only ASCII letters.
    val _sql: String = "SELECT * FROM topic WHERE hidden == 0 ORDER BY displayName COLLATE NOCASE ASC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _result: MutableList<TopicEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TopicEntity
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpIsEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp_1 != 0
          _item = TopicEntity(_tmpName,_tmpDisplayName,_tmpDescription,_tmpIsHidden,_tmpIsEnabled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun selectAllEnabled(): List<TopicEntity> {
    // Matches exactly 1, whereas the row mapping below treats any non-zero as enabled. So a row
    // holding 2 would read as enabled elsewhere but is not returned here.
    val _sql: String = "SELECT * FROM topic WHERE enabled == 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _result: MutableList<TopicEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TopicEntity
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpIsEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp_1 != 0
          _item = TopicEntity(_tmpName,_tmpDisplayName,_tmpDescription,_tmpIsHidden,_tmpIsEnabled)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun selectByName(topic: String): TopicEntity? {
    // LIMIT 1 together with a single `step()` means at most the first matching row is mapped. No
    // match returns null.
    val _sql: String = "SELECT * FROM topic WHERE name == ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Argument indexes start at 1, matching the single `?` in the WHERE clause.
        _stmt.bindText(_argIndex, topic)
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfIsHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "enabled")
        val _result: TopicEntity?
        if (_stmt.step()) {
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpIsHidden: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsHidden).toInt()
          _tmpIsHidden = _tmp != 0
          val _tmpIsEnabled: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp_1 != 0
          _result = TopicEntity(_tmpName,_tmpDisplayName,_tmpDescription,_tmpIsHidden,_tmpIsEnabled)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets enabled to 1 or 0 for the named topic. An unknown name updates no rows and is not
   * reported, because the result of `step()` is ignored.
   */
  public override fun updateEnabled(topic: String, enabled: Boolean): Unit {
    val _sql: String = "UPDATE topic SET enabled = ? WHERE name == ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The same 1/0 encoding as the insert adapter keeps this value visible to
        // `selectAllEnabled`'s `enabled == 1` filter.
        val _tmp: Int = (if (enabled) 1 else 0)
        _stmt.bindLong(_argIndex, _tmp.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, topic)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun updateSetHidden(topic: String): Unit {
    // Only ever sets hidden to 1. No method in this class sets it back to 0 other than inserting a
    // full `TopicEntity` with `isHidden` false.
    val _sql: String = "UPDATE topic SET hidden = 1 WHERE name == ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, topic)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to String or a 1/0 integer, so no type converters
     * are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
