/*
 * Implements `CacheRecordDao` with hand-written SQL against the `CacheRecord` table. Each method
 * runs inside `performBlocking` on the database it was given. Reads run read-only without a
 * transaction, and writes run writable inside a transaction. Inserts go through one
 * `EntityInsertAdapter`, while queries prepare a statement, bind arguments, step, and close it in
 * `finally`. `expireOn` crosses the SQL boundary as a Long through `CacheRecordTypeConverters`. It
 * is written with `toEpochSecond` and read back with `toInstant`.
 */
package com.calravel.pra.app.cache

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import org.threeten.bp.Instant
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
internal class CacheRecordDao_Impl(
  __db: RoomDatabase,
) : CacheRecordDao {
  /**
   * This is the database every `performBlocking` call runs against. It is the same instance
   * `CacheDatabase_Impl` passes in when it builds this DAO.
   */
  private val __db: RoomDatabase

  /**
   * Created once and reused for every insert, so the insert SQL string is defined in one place.
   */
  private val __insertAdapterOfCacheRecord: EntityInsertAdapter<CacheRecord>
  init {
    this.__db = __db
    this.__insertAdapterOfCacheRecord = object : EntityInsertAdapter<CacheRecord>() {
      // `nullif(?, 0)` turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id.
      // For example, a record with id 0 gets a fresh id, but a record with id 7 is stored as 7. OR
      // ABORT makes the insert fail if id 7 already exists.
      protected override fun createQuery(): String = "INSERT OR ABORT INTO `CacheRecord` (`id`,`key`,`value`,`expireOn`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CacheRecord) {
        statement.bindLong(1, entity.id)
        val _tmpKey: String? = entity.key
        if (_tmpKey == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpKey)
        }
        val _tmpValue: String? = entity.value
        if (_tmpValue == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpValue)
        }
        // The converter's result is bound with `bindLong`, so this path always stores a number in
        // `expireOn`, never SQL NULL.
        statement.bindLong(4, CacheRecordTypeConverters.toEpochSecond(entity.expireOn))
      }
    }
  }

  public override fun insert(record: CacheRecord): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCacheRecord.insertAndReturnId(_connection, record)
    _result
  }

  public override fun findById(id: Long): CacheRecord? = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM CacheRecord WHERE id == ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, id)
      // Columns are looked up by name because the query is `SELECT *`. A missing column throws
      // instead of reading the wrong index.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
      val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
      val _columnIndexOfExpireOn: Int = getColumnIndexOrThrow(_stmt, "expireOn")
      val _result: CacheRecord?
      if (_stmt.step()) {
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpKey: String?
        if (_stmt.isNull(_columnIndexOfKey)) {
          _tmpKey = null
        } else {
          _tmpKey = _stmt.getText(_columnIndexOfKey)
        }
        val _tmpValue: String?
        if (_stmt.isNull(_columnIndexOfValue)) {
          _tmpValue = null
        } else {
          _tmpValue = _stmt.getText(_columnIndexOfValue)
        }
        val _tmpExpireOn: Instant?
        val _tmp: Long
        // In SQLite, reading a NULL column as a long yields 0, so a NULL `expireOn` reaches
        // `toInstant` as 0.
        _tmp = _stmt.getLong(_columnIndexOfExpireOn)
        _tmpExpireOn = CacheRecordTypeConverters.toInstant(_tmp)
        _result = CacheRecord(_tmpId,_tmpKey,_tmpValue,_tmpExpireOn)
      } else {
        _result = null
      }
      return@performBlocking _result
    } finally {
      _stmt.close()
    }
  }

  public override fun findByKey(key: String?): List<CacheRecord> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM CacheRecord WHERE `key` == ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // SQL `NULL == NULL` is not true, so a null `key` matches no rows and the result is an empty
      // list.
      if (key == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, key)
      }
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfKey: Int = getColumnIndexOrThrow(_stmt, "key")
      val _columnIndexOfValue: Int = getColumnIndexOrThrow(_stmt, "value")
      val _columnIndexOfExpireOn: Int = getColumnIndexOrThrow(_stmt, "expireOn")
      val _result: MutableList<CacheRecord> = mutableListOf()
      // Every matching row is collected in the order the statement returns them. No match gives an
      // empty list, not null.
      while (_stmt.step()) {
        val _item: CacheRecord
        val _tmpId: Long
        _tmpId = _stmt.getLong(_columnIndexOfId)
        val _tmpKey: String?
        if (_stmt.isNull(_columnIndexOfKey)) {
          _tmpKey = null
        } else {
          _tmpKey = _stmt.getText(_columnIndexOfKey)
        }
        val _tmpValue: String?
        if (_stmt.isNull(_columnIndexOfValue)) {
          _tmpValue = null
        } else {
          _tmpValue = _stmt.getText(_columnIndexOfValue)
        }
        val _tmpExpireOn: Instant?
        val _tmp: Long
        _tmp = _stmt.getLong(_columnIndexOfExpireOn)
        _tmpExpireOn = CacheRecordTypeConverters.toInstant(_tmp)
        _item = CacheRecord(_tmpId,_tmpKey,_tmpValue,_tmpExpireOn)
        _result.add(_item)
      }
      return@performBlocking _result
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteByKey(key: String?): Int = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM CacheRecord WHERE `key` == ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      // As in `findByKey`, binding NULL here matches nothing, so deleting with a null key removes
      // 0 rows.
      if (key == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindText(_argIndex, key)
      }
      _stmt.step()
      // Reports the number of rows changed by the DELETE just stepped, as the method's result.
      val _result: Int = getTotalChangedRows(_connection)
      _result
    } finally {
      _stmt.close()
    }
  }

  public override fun deleteOlderThan(date: Instant): Int = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM CacheRecord WHERE expireOn < ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, CacheRecordTypeConverters.toEpochSecond(date))
      _stmt.step()
      val _result: Int = getTotalChangedRows(_connection)
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Nothing is returned, so an `id` with no row updates nothing and the caller cannot tell.
   */
  public override fun setExpire(id: Long, date: Instant): Unit = performBlocking(__db, false, true) { _connection ->
    val _sql: String = "UPDATE CacheRecord SET expireOn = ? WHERE id == ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, CacheRecordTypeConverters.toEpochSecond(date))
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * The list is empty because this DAO calls `CacheRecordTypeConverters` directly.
     * `CacheDatabase_Impl.getRequiredTypeConverterClasses` reports this list for the DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
