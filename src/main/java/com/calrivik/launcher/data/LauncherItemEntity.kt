/*
 * Room row type for one launcher item, stored flat: the container as a raw Long and the position
 * and span as four Ints, rebuilt into typed values by two computed getters. The indices serve
 * lookups by container and page and by package and profile, and allow each appWidgetId on only one
 * row; rows with a null appWidgetId do not clash, since SQLite unique indexes allow many nulls.
 */
package com.calrivik.launcher.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType

/** One row of launcher_items: an app, shortcut, widget or folder and where it sits. */
@Entity(
    tableName = "launcher_items",
    indices = [
        Index("containerId", "screen"),
        Index("packageName", "profileSerial"),
        Index(value = ["appWidgetId"], unique = true),
    ],
)
data class LauncherItemEntity(
    val itemType: LauncherItemType,
    val containerId: Long = ContainerRef.DESKTOP_RAW,
    val screen: Int = 0,
    val cellX: Int = 0,
    val cellY: Int = 0,
    val spanX: Int = 1,
    val spanY: Int = 1,
    val rank: Int = 0,
    val title: String? = null,
    val packageName: String? = null,
    val className: String? = null,
    val profileSerial: Long = 0,
    val shortcutId: String? = null,
    val appWidgetId: Int? = null,
    val appWidgetProvider: String? = null,
    val hidden: Boolean = false,
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
) {
    /**
     * Computed on each read, not stored; any containerId other than the two sentinels is read as a
     * folder's row id.
     */
    val container: ContainerRef get() = ContainerRef.fromRaw(containerId)
    /**
     * A new CellRect on each read, so a copy with new cell fields reports the new rect.
     */
    val rect: CellRect get() = CellRect(cellX, cellY, spanX, spanY)
}
