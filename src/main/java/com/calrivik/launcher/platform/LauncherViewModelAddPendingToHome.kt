/*
 * Drops a pending drawer app or shortcut onto a home page: each helper builds the row, upserts it
 * and moves it to the given desktop cell, pushing the displaced items aside. A shortcut that
 * cannot be pinned adds nothing.
 */
package com.calrivik.launcher.platform

import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.data.moveTo
import com.calrivik.launcher.domain.ContainerRef

internal suspend fun LauncherViewModel.addPendingToHomeKey(key: ComponentKey, screen: Int, rect: CellRect, displaced: Map<Long, CellRect>) {
    val row = entityForKey(key)
    val id = repository.dao.upsert(row)
    repository.moveTo(id, ContainerRef.Desktop, screen, rect, rank = 0, displaced = displaced)
}

internal suspend fun LauncherViewModel.addPendingToHomeShortcut(entry: ShortcutEntry, screen: Int, rect: CellRect, displaced: Map<Long, CellRect>) {
    val row = pinnedShortcutRow(entry) ?: return
    val id = repository.dao.upsert(row)
    repository.moveTo(id, ContainerRef.Desktop, screen, rect, rank = 0, displaced = displaced)
}
