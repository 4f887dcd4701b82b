/*
 * Implements the launcher database for Room: it builds the launcher_items table and its three
 * indexes, checks an existing file against that expected shape, and hands out the item DAO. Room
 * drives the open delegate: createAllTables builds a new file, onValidateSchema compares the
 * file's real shape with the expected one, and onOpen starts the invalidation tracker over
 * launcher_items. The identity hash given to the delegate is the same string written into
 * room_master_table, so a later open can check the file was made for this schema. The DAO is built
 * lazily and shared by every itemDao caller.
 */
package com.calrivik.launcher.data

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.Lazy
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "REDUNDANT_NULLABLE", "REMOVAL", "DEPRECATION")
class LauncherDatabase_Impl : LauncherDatabase() {
  /**
   * Built on the first itemDao call and reused afterwards; Kotlin's default lazy is synchronized,
   * so concurrent first calls still get one instance.
   */
  private val _launcherItemDao: Lazy<LauncherItemDao> = lazy {
    LauncherItemDao_Impl(this)
  }


  /**
   * Tells Room which converter classes the DAO needs, keyed by the DAO class, so that absent
   * converters can be detected when the database is built.
   */
  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(LauncherItemDao::class, LauncherItemDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migrations exist at version 1, so this hook and createAutoMigrations both return empty
   * collections.
   */
  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf()

  override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> = mutableListOf()

  override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate = object : RoomOpenDelegate(1, "c2e46f7e4614f36c894708d1b3fa14aa", "7ff225f917fe0a61c23ecada24744875") {
    override fun createAllTables(connection: SQLiteConnection) {
        // Columns, nullability and defaults here must match the checks in onValidateSchema; hidden
        // gets DEFAULT 0 so inserts that omit it still satisfy NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `launcher_items` (`itemType` TEXT NOT NULL, `containerId` INTEGER NOT NULL, `screen` INTEGER NOT NULL, `cellX` INTEGER NOT NULL, `cellY` INTEGER NOT NULL, `spanX` INTEGER NOT NULL, `spanY` INTEGER NOT NULL, `rank` INTEGER NOT NULL, `title` TEXT, `packageName` TEXT, `className` TEXT, `profileSerial` INTEGER NOT NULL, `shortcutId` TEXT, `appWidgetId` INTEGER, `appWidgetProvider` TEXT, `hidden` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_launcher_items_containerId_screen` ON `launcher_items` (`containerId`, `screen`)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_launcher_items_packageName_profileSerial` ON `launcher_items` (`packageName`, `profileSerial`)")
        // The index is unique on appWidgetId, but SQLite lets NULLs repeat in a unique index, so
        // any number of rows with no widget id can coexist while two rows with the same non-null
        // id cannot.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_launcher_items_appWidgetId` ON `launcher_items` (`appWidgetId`)")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The fixed id makes INSERT OR REPLACE overwrite one row, so only one identity hash is
        // ever stored.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c2e46f7e4614f36c894708d1b3fa14aa')")
      }

      override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `launcher_items`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking for launcher_items on this connection so observers of the table
        // learn of writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Drop FTS content sync triggers so they can be recreated after migration
        val _existingTriggers = buildList {
          // Trigger names are gathered into a list and the statement is closed before any DROP
          // runs, so sqlite_master is not changed while it is still being read.
          connection.prepare("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { statement ->
            while (statement.step()) {
              add(statement.getText(0))
            }
          }
        }
        for (_trigger in _existingTriggers) {
          // Only triggers with this prefix are dropped; all other triggers survive the migration.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            connection.execSQL("DROP TRIGGER IF EXISTS " + _trigger)
          }
        }
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsLauncherItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Each Column gives name, SQL type, NOT NULL flag, primary-key position (0 when not in the
        // key) and default value, mirroring the CREATE TABLE text.
        _columnsLauncherItems.put("itemType", TableInfo.Column("itemType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("containerId", TableInfo.Column("containerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("screen", TableInfo.Column("screen", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("cellX", TableInfo.Column("cellX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("cellY", TableInfo.Column("cellY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("spanX", TableInfo.Column("spanX", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("spanY", TableInfo.Column("spanY", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("rank", TableInfo.Column("rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("title", TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("packageName", TableInfo.Column("packageName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("className", TableInfo.Column("className", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("profileSerial", TableInfo.Column("profileSerial", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("shortcutId", TableInfo.Column("shortcutId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("appWidgetId", TableInfo.Column("appWidgetId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLauncherItems.put("appWidgetProvider", TableInfo.Column("appWidgetProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The default is the text "0" because it is compared against the default as written in the
        // table definition.
        _columnsLauncherItems.put("hidden", TableInfo.Column("hidden", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY))
        // Position 1 marks id as the only primary-key column.
        _columnsLauncherItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLauncherItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLauncherItems: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLauncherItems.add(TableInfo.Index("index_launcher_items_containerId_screen", false, listOf("containerId", "screen"), listOf("ASC", "ASC")))
        _indicesLauncherItems.add(TableInfo.Index("index_launcher_items_packageName_profileSerial", false, listOf("packageName", "profileSerial"), listOf("ASC", "ASC")))
        _indicesLauncherItems.add(TableInfo.Index("index_launcher_items_appWidgetId", true, listOf("appWidgetId"), listOf("ASC")))
        val _infoLauncherItems: TableInfo = TableInfo("launcher_items", _columnsLauncherItems, _foreignKeysLauncherItems, _indicesLauncherItems)
        // Reads the actual columns, foreign keys and indexes of the open file for comparison.
        val _existingLauncherItems: TableInfo = read(connection, "launcher_items")
        // Any difference, such as a missing index or a column allowing NULL where NOT NULL is
        // expected, fails validation with both shapes in the message.
        if (!_infoLauncherItems.equals(_existingLauncherItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |launcher_items(com.calrivik.launcher.data.LauncherItemEntity).
              | Expected:
              |""".trimMargin() + _infoLauncherItems + """
              |
              | Found:
              |""".trimMargin() + _existingLauncherItems)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // With no FTS shadow tables or views, only launcher_items is tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "launcher_items")
  }

  public override fun clearAllTables() {
    // Empties launcher_items while leaving the table itself in place.
    super.performClear(false, "launcher_items")
  }

  /**
   * Returns the shared, lazily built DAO.
   */
  override fun itemDao(): LauncherItemDao = _launcherItemDao.value

  companion object {
    /**
     * Builds a new DAO on each call, unlike itemDao, which returns the same instance every time.
     */
    @JvmStatic
    fun createItemDao(impl: LauncherDatabase_Impl): LauncherItemDao = LauncherItemDao_Impl(impl)
  }
}
