/*
 * Provides several callbacks behind one class, with classId choosing the behaviour: binding
 * launcher_items rows to SQLite statements, running the row update and insert, choosing a flow
 * sharing start strategy, and logging profile installer results. The database methods follow one
 * path: handle and insertAndReturnId prepare SQL, pass the statement to bind, step it, close it
 * and then read the changed-row count. The order in which bind fills columns must match the
 * placeholder order of the SQL it is paired with. The other overrides depend only on classId and
 * keep no state of their own.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.flow

import android.util.Log
import androidx.room.util.getTotalChangedRows
import androidx.profileinstaller.ProfileInstaller.DiagnosticsCallback
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import com.calrivik.launcher.data.LauncherItemDao_Impl
import com.calrivik.launcher.data.LauncherItemEntity
import com.calrivik.launcher.domain.LauncherItemType
import kotlin.coroutines.CoroutineContext

// Several unrelated behaviours share this class; classId selects which one an instance provides.
class StartedLazilyMerged(@JvmField val classId: Byte) :
    DiagnosticsCallback,
    CoroutineContext.Key<CoroutineContext.Element>,
    SharingStarted {

    /**
     * Keeps only classId; the DAO argument is accepted but not stored.
     */
    constructor(impl: LauncherItemDao_Impl, classId: Byte) : this(classId)

    companion object {
        @JvmStatic
        fun toItemType(relation: String): LauncherItemType {
            return LauncherItemType.valueOf(relation)
        }
    }

    /**
     * Writes every column of a LauncherItemEntity into the statement by 1-based index. classId 9
     * binds 17 values, matching the insert column list; any other classId binds 18, the last one
     * feeding the WHERE clause. An argument that is not a LauncherItemEntity fails the cast.
     */
    fun bind(statement: SQLiteStatement, o: Any?) {
        when (classId.toInt()) {
            9 -> {
                val entity = o as LauncherItemEntity
                val itemType: LauncherItemType = entity.itemType
                statement.bindText(1, itemType.name)
                statement.bindLong(2, entity.containerId)
                statement.bindLong(3, entity.screen.toLong())
                statement.bindLong(4, entity.cellX.toLong())
                statement.bindLong(5, entity.cellY.toLong())
                statement.bindLong(6, entity.spanX.toLong())
                statement.bindLong(7, entity.spanY.toLong())
                statement.bindLong(8, entity.rank.toLong())
                val title: String? = entity.title
                // Each nullable field is bound as SQL NULL when absent, because bindText and
                // bindLong take only non-null values.
                if (title == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, title)
                }
                val packageName: String? = entity.packageName
                if (packageName == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, packageName)
                }
                val className: String? = entity.className
                if (className == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, className)
                }
                statement.bindLong(12, entity.profileSerial)
                val shortcutId: String? = entity.shortcutId
                if (shortcutId == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, shortcutId)
                }
                val appWidgetId: Int? = entity.appWidgetId
                if (appWidgetId == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindLong(14, appWidgetId.toLong())
                }
                val appWidgetProvider: String? = entity.appWidgetProvider
                if (appWidgetProvider == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, appWidgetProvider)
                }
                // hidden is stored as an integer, 1 for true and 0 for false.
                statement.bindLong(16, if (entity.hidden) 1 else 0)
                // In the insert this value fills nullif(?, 0), so an id of 0 lets SQLite choose
                // the row id.
                statement.bindLong(17, entity.id)
            }

            else -> {
                val entity = o as LauncherItemEntity
                // Read once so that the same id fills both the SET placeholder and the WHERE
                // placeholder.
                val id: Long = entity.id
                val itemType: LauncherItemType = entity.itemType
                statement.bindText(1, itemType.name)
                statement.bindLong(2, entity.containerId)
                statement.bindLong(3, entity.screen.toLong())
                statement.bindLong(4, entity.cellX.toLong())
                statement.bindLong(5, entity.cellY.toLong())
                statement.bindLong(6, entity.spanX.toLong())
                statement.bindLong(7, entity.spanY.toLong())
                statement.bindLong(8, entity.rank.toLong())
                val title: String? = entity.title
                if (title == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindText(9, title)
                }
                val packageName: String? = entity.packageName
                if (packageName == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, packageName)
                }
                val className: String? = entity.className
                if (className == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindText(11, className)
                }
                statement.bindLong(12, entity.profileSerial)
                val shortcutId: String? = entity.shortcutId
                if (shortcutId == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindText(13, shortcutId)
                }
                val appWidgetId: Int? = entity.appWidgetId
                if (appWidgetId == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindLong(14, appWidgetId.toLong())
                }
                val appWidgetProvider: String? = entity.appWidgetProvider
                if (appWidgetProvider == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindText(15, appWidgetProvider)
                }
                statement.bindLong(16, if (entity.hidden) 1 else 0)
                // The id is bound both as the new value and in the WHERE clause.
                statement.bindLong(17, id)
                statement.bindLong(18, id)
            }
        }
    }

    /**
     * classId 0 starts sharing at the first subscriber (Lazily); every other classId starts at
     * once (Eagerly).
     */
    override fun command(flow: StateFlow<Int>): Flow<SharingCommand> {
        return when (classId.toInt()) {
            0 -> {
                SharingStarted.Lazily.command(flow)
            }

            else -> SharingStarted.Eagerly.command(flow)
        }
    }

    fun handle(connection: SQLiteConnection, o: Any?) {
        // A null entity is ignored, so no statement is prepared and nothing is written.
        if (o == null) {
            return
        }
        val statement: SQLiteStatement = connection.prepare("UPDATE `launcher_items` SET `itemType` = ?,`containerId` = ?,`screen` = ?,`cellX` = ?,`cellY` = ?,`spanX` = ?,`spanY` = ?,`rank` = ?,`title` = ?,`packageName` = ?,`className` = ?,`profileSerial` = ?,`shortcutId` = ?,`appWidgetId` = ?,`appWidgetProvider` = ?,`hidden` = ?,`id` = ? WHERE `id` = ?")
        // On failure the statement is closed with the error as its cause and the error is
        // rethrown; on success it is closed after the try block.
        try {
            bind(statement, o)
            statement.step()
        } catch (e: Throwable) {
            try {
                throw e
            } finally {
                statement.closeFinally(e)
            }
        }
        statement.closeFinally(null)
        // The changed-row count is read but not returned, so callers cannot tell whether any row
        // matched the id.
        getTotalChangedRows(connection)
    }

    fun insertAndReturnId(connection: SQLiteConnection, o: Any?): Long {
        // Example: an entity with id 0 makes nullif(0, 0) yield NULL, so the row gets a fresh
        // rowid, while an entity with id 5 is inserted as row 5.
        val statement: SQLiteStatement = connection.prepare("INSERT INTO `launcher_items` (`itemType`,`containerId`,`screen`,`cellX`,`cellY`,`spanX`,`spanY`,`rank`,`title`,`packageName`,`className`,`profileSerial`,`shortcutId`,`appWidgetId`,`appWidgetProvider`,`hidden`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))")
        try {
            bind(statement, o)
            statement.step()
        } catch (e: Throwable) {
            try {
                throw e
            } finally {
                statement.closeFinally(e)
            }
        }
        statement.closeFinally(null)
        // When no rows changed, nothing was inserted, and this is reported as -1.
        if (getTotalChangedRows(connection) == 0) {
            return -1L
        }
        // last_insert_rowid() is read on the same connection right after the insert, so it returns
        // the id that was just assigned.
        val rowIdStatement: SQLiteStatement = connection.prepare("SELECT last_insert_rowid()")
        val rowId: Long = try {
            rowIdStatement.step()
            rowIdStatement.getLong(0)
        } catch (e: Throwable) {
            try {
                throw e
            } finally {
                rowIdStatement.closeFinally(e)
            }
        }
        rowIdStatement.closeFinally(null)
        return rowId
    }

    /**
     * classId 1 ignores diagnostics; every other classId logs the same compressed-profile message,
     * whatever the code or data.
     */
    override fun onDiagnosticReceived(code: Int, data: Any?) {
        when (classId.toInt()) {
            1 -> {}
            else -> {
                Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
            }
        }
    }

    override fun onResultReceived(i: Int, o: Any?) {
        when (classId.toInt()) {
            1 -> {}
            else -> {
                // Codes without a name, such as 9 or 12, map to an empty message.
                val s: String = when (i) {
                    1 -> "RESULT_INSTALL_SUCCESS"
                    2 -> "RESULT_ALREADY_INSTALLED"
                    3 -> "RESULT_UNSUPPORTED_ART_VERSION"
                    4 -> "RESULT_NOT_WRITABLE"
                    5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
                    6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
                    7 -> "RESULT_IO_EXCEPTION"
                    8 -> "RESULT_PARSE_EXCEPTION"
                    10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
                    11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
                    else -> ""
                }
                // Error results carry the causing throwable as data.
                if (i != 6 && i != 7 && i != 8) {
                    Log.d("ProfileInstaller", s)
                    return
                }
                // Codes 6, 7 and 8 are logged at error level with data as the cause; non-null data
                // that is not a Throwable makes the cast throw.
                Log.e("ProfileInstaller", s, o as Throwable?)
            }
        }
    }

    /**
     * Only classId 0 and 11 have names here; every other id falls back to the default text from
     * Any.
     */
    override fun toString(): String {
        return when (classId.toInt()) {
            0 -> "SharingStarted.Lazily"
            11 -> "SharingStarted.Eagerly"
            else -> super.toString()
        }
    }
}
