/*
 * Merges two items into a new folder that takes the target's cell and rank, returning its id or
 * null when either item is missing or a widget, or the dragged item is a folder.
 */
package com.calrivik.launcher.data

import com.calrivik.launcher.domain.LauncherItemType

internal suspend fun LauncherRepository.createFolder(targetId: Long, draggedId: Long): Long? {
    val target = dao.get(targetId) ?: return null
    val dragged = dao.get(draggedId) ?: return null
    if (dragged.itemType == LauncherItemType.APPWIDGET || target.itemType == LauncherItemType.APPWIDGET) return null
    if (dragged.itemType == LauncherItemType.FOLDER) return null
    val folderId = dao.insert(LauncherItemEntity(LauncherItemType.FOLDER, target.containerId, target.screen,
        target.cellX, target.cellY, rank = target.rank, title = ""))
    // The target gets rank 0 and the dragged item rank 1, so the target stays first.
    dao.move(target.id, folderId, 0, 0, 0, 0)
    dao.move(dragged.id, folderId, 0, 0, 0, 1)
    return folderId
}
