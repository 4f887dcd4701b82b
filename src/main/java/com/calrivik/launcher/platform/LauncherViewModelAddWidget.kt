/*
 * Saves a bound widget in one of two ways: addWidgetEntry stores a widget row sized to the entry's
 * span in the first vacant cell of the current grid, while addWidgetKey stores an app's row
 * carrying the widget id and places it in the hotseat.
 */
package com.calrivik.launcher.platform

import android.content.ComponentName

import com.calrivik.launcher.data.LauncherItemEntity
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.domain.toRaw

internal suspend fun LauncherViewModel.addWidgetEntry(entry: WidgetEntry, name: ComponentName, appWidgetId: Int) {
    repository.addToFirstVacantCell(
        _home.value.grid,
        LauncherItemEntity(
            itemType = LauncherItemType.APPWIDGET,
            containerId = ContainerRef.Desktop.toRaw(),
            spanX = entry.spanX,
            spanY = entry.spanY,
            title = entry.label,
            packageName = name.packageName,
            className = name.className,
            profileSerial = entry.profileSerial,
            appWidgetId = appWidgetId,
            appWidgetProvider = entry.provider,
        )
    )
}

internal suspend fun LauncherViewModel.addWidgetKey(key: ComponentKey, appWidgetId: Int) {
    // copy adds only the widget id, so the row keeps type APPLICATION and the fields from
    // entityForKey.
    val row = entityForKey(key).copy(appWidgetId = appWidgetId)
    val id = repository.dao.upsert(row)
    val grid = _home.value.grid
    // The row keeps the widget id; the item goes after the favourites row's last (the slot is clamped).
    repository.moveToHotseat(id, grid.hotseatSlots, grid)
}
