/*
 * Renumbers a folder's children, then deletes the folder when fewer than two remain, moving a sole
 * child into the folder's own slot.
 */
package com.calrivik.launcher.data

internal suspend fun LauncherRepository.collapseFolderIfNeeded(folderId: Long) {
    val children = dao.getFolderChildren(folderId)
    // Ranks become 0..n-1 in fetch order, e.g. three children get 0, 1, 2.
    children.map { it.id }.withIndex().associate { it.value to it.index }.forEach { (id, i) -> dao.setRank(id, i) }
    if (children.size >= 2) return
    val folder = dao.get(folderId) ?: return
    children.singleOrNull()?.let { only ->
        dao.move(only.id, folder.containerId, folder.screen, folder.cellX, folder.cellY, folder.rank)
    }
    dao.deleteById(folderId)
}
