/*
 * Runs the DAO's SQL on connections from the Room database. Reads go through performSuspending as
 * read-only and outside a transaction, writes run as writable transactions, and observeAll goes
 * through createFlow, which reruns its query when launcher_items changes. Every prepared statement
 * is closed in finally, rows are mapped by readAll, and single-row updates bind their Long
 * arguments through execute.
 */
package com.calrivik.launcher.data

import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.calrivik.launcher.domain.ContainerRef
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StartedLazilyMerged

@Suppress("UNCHECKED_CAST", "REDUNDANT_NULLABLE")
public class LauncherItemDao_Impl(
  __db: RoomDatabase,
) : LauncherItemDao {
  /**
   * Every query and flow runs on this database's connections, so writes made here invalidate
   * observeAll.
   */
  private val __db: RoomDatabase

  /** classId 9 binds the INSERT; any other classId binds the UPDATE. */
  private val __insertAdapterOfLauncherItemEntity: StartedLazilyMerged

  /**
   * Used only by upsert, for rows that already have an id.
   */
  private val __updateAdapterOfLauncherItemEntity: StartedLazilyMerged
  /**
   * Both adapters are built once, with this DAO, and reused by every insert and upsert.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfLauncherItemEntity = StartedLazilyMerged(this, 9)
    this.__updateAdapterOfLauncherItemEntity = StartedLazilyMerged(this, 10)
  }

  override fun observeAll(): Flow<List<LauncherItemEntity>> {
    // Orders rows by screen, then row, then column, then rank, so each screen reads top to bottom
    // and left to right.
    val _sql: String = "SELECT * FROM launcher_items ORDER BY screen, cellY, cellX, rank"
    // Each change to launcher_items reruns the block and emits a new full list.
    return createFlow(__db, false, arrayOf("launcher_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        readAll(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun count(): Int {
    val _sql: String = "SELECT COUNT(*) FROM launcher_items"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // COUNT(*) always yields one row; the 0 fallback covers a step that returns false.
        if (_stmt.step()) _stmt.getLong(0).toInt() else 0
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun get(id: Long): LauncherItemEntity? {
    val _sql: String = "SELECT * FROM launcher_items WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, id)
        // firstOrNull gives null when no row has this id.
        readAll(_stmt).firstOrNull()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun getHotseatItems(): List<LauncherItemEntity> =
      getByContainer(ContainerRef.HOTSEAT_RAW)

  override suspend fun getDesktopItems(): List<LauncherItemEntity> =
      getByContainer(ContainerRef.DESKTOP_RAW)

  override suspend fun getFolderChildren(folderId: Long): List<LauncherItemEntity> =
      getByContainer(folderId)

  /**
   * Hotseat, desktop and folders share one query: the first two use the raw container ids from
   * ContainerRef, and a folder uses its own id. Rank sorts first, so hotseat and folder order
   * follow rank, with position breaking ties.
   */
  private suspend fun getByContainer(containerId: Long): List<LauncherItemEntity> {
    val _sql: String = "SELECT * FROM launcher_items WHERE containerId = ? ORDER BY rank, screen, cellY, cellX"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindLong(1, containerId)
        readAll(_stmt)
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns the new row's id.
   */
  override suspend fun insert(entity: LauncherItemEntity): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLauncherItemEntity.insertAndReturnId(_connection, entity)
  }

  override suspend fun upsert(entity: LauncherItemEntity): Long = performSuspending(__db, false, true) { _connection ->
    // A row not saved yet (id 0) is inserted; a saved one is written over in place.
    if (entity.id == 0L) {
      __insertAdapterOfLauncherItemEntity.insertAndReturnId(_connection, entity)
    } else {
      __updateAdapterOfLauncherItemEntity.handle(_connection, entity)
      entity.id
    }
  }

  override suspend fun move(id: Long, container: Long, screen: Int, cellX: Int, cellY: Int, rank: Int) {
    val _sql: String = "UPDATE launcher_items SET containerId = ?, screen = ?, cellX = ?, cellY = ?, rank = ? WHERE id = ?"
    // Arguments are bound in placeholder order: move(5, c, 1, 2, 0, 3) binds c, 1, 2, 0 and 3,
    // then 5 as the id.
    execute(_sql, container, screen.toLong(), cellX.toLong(), cellY.toLong(), rank.toLong(), id)
  }

  override suspend fun setRank(id: Long, rank: Int) {
    execute("UPDATE launcher_items SET rank = ? WHERE id = ?", rank.toLong(), id)
  }

  override suspend fun resizeTo(id: Long, cellX: Int, cellY: Int, spanX: Int, spanY: Int) {
    // cellX and cellY are written along with the spans, since a resize from the left or top edge
    // moves the origin too.
    val _sql: String = "UPDATE launcher_items SET cellX = ?, cellY = ?, spanX = ?, spanY = ? WHERE id = ?"
    execute(_sql, cellX.toLong(), cellY.toLong(), spanX.toLong(), spanY.toLong(), id)
  }

  override suspend fun rename(id: Long, title: String?) {
    val _sql: String = "UPDATE launcher_items SET title = ? WHERE id = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A null title binds SQL NULL, which clears the stored title.
        if (title == null) _stmt.bindNull(1) else _stmt.bindText(1, title)
        _stmt.bindLong(2, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  override suspend fun deleteById(id: Long) {
    execute("DELETE FROM launcher_items WHERE id = ?", id)
  }

  /**
   * Binds each argument as a Long at its 1-based position, so callers widen Ints and list values
   * in placeholder order; an id with no row updates or deletes nothing, without error.
   */
  private suspend fun execute(_sql: String, vararg args: Long) {
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        args.forEachIndexed { _index, _arg -> _stmt.bindLong(_index + 1, _arg) }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  private fun readAll(_stmt: SQLiteStatement): List<LauncherItemEntity> {
    // Indexes are looked up once by name before stepping; a missing column makes
    // getColumnIndexOrThrow throw before any row is read.
    val _columnIndexOfItemType: Int = getColumnIndexOrThrow(_stmt, "itemType")
    val _columnIndexOfContainerId: Int = getColumnIndexOrThrow(_stmt, "containerId")
    val _columnIndexOfScreen: Int = getColumnIndexOrThrow(_stmt, "screen")
    val _columnIndexOfCellX: Int = getColumnIndexOrThrow(_stmt, "cellX")
    val _columnIndexOfCellY: Int = getColumnIndexOrThrow(_stmt, "cellY")
    val _columnIndexOfSpanX: Int = getColumnIndexOrThrow(_stmt, "spanX")
    val _columnIndexOfSpanY: Int = getColumnIndexOrThrow(_stmt, "spanY")
    val _columnIndexOfRank: Int = getColumnIndexOrThrow(_stmt, "rank")
    val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
    val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
    val _columnIndexOfClassName: Int = getColumnIndexOrThrow(_stmt, "className")
    val _columnIndexOfProfileSerial: Int = getColumnIndexOrThrow(_stmt, "profileSerial")
    val _columnIndexOfShortcutId: Int = getColumnIndexOrThrow(_stmt, "shortcutId")
    val _columnIndexOfAppWidgetId: Int = getColumnIndexOrThrow(_stmt, "appWidgetId")
    val _columnIndexOfAppWidgetProvider: Int = getColumnIndexOrThrow(_stmt, "appWidgetProvider")
    val _columnIndexOfHidden: Int = getColumnIndexOrThrow(_stmt, "hidden")
    val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
    val _result: MutableList<LauncherItemEntity> = mutableListOf()
    while (_stmt.step()) {
      // Maps SQL NULL to Kotlin null for the nullable text columns.
      val _text: (Int) -> String? = { if (_stmt.isNull(it)) null else _stmt.getText(it) }
      // Integer columns are narrowed with toInt; appWidgetId stays null for SQL NULL instead of
      // becoming 0, and hidden is true for any non-zero value.
      _result.add(LauncherItemEntity(
        itemType = StartedLazilyMerged.toItemType(_stmt.getText(_columnIndexOfItemType)),
        containerId = _stmt.getLong(_columnIndexOfContainerId),
        screen = _stmt.getLong(_columnIndexOfScreen).toInt(),
        cellX = _stmt.getLong(_columnIndexOfCellX).toInt(),
        cellY = _stmt.getLong(_columnIndexOfCellY).toInt(),
        spanX = _stmt.getLong(_columnIndexOfSpanX).toInt(),
        spanY = _stmt.getLong(_columnIndexOfSpanY).toInt(),
        rank = _stmt.getLong(_columnIndexOfRank).toInt(),
        title = _text(_columnIndexOfTitle),
        packageName = _text(_columnIndexOfPackageName),
        className = _text(_columnIndexOfClassName),
        profileSerial = _stmt.getLong(_columnIndexOfProfileSerial),
        shortcutId = _text(_columnIndexOfShortcutId),
        appWidgetId = if (_stmt.isNull(_columnIndexOfAppWidgetId)) null else _stmt.getLong(_columnIndexOfAppWidgetId).toInt(),
        appWidgetProvider = _text(_columnIndexOfAppWidgetProvider),
        hidden = _stmt.getLong(_columnIndexOfHidden) != 0L,
        id = _stmt.getLong(_columnIndexOfId),
      ))
    }
    // An empty list when no row matches.
    return _result
  }

  public companion object {
    /**
     * Empty: this DAO needs no type converters supplied from outside.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
