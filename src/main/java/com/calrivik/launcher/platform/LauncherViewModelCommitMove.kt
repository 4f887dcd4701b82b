/*
 * Commits a drag: a hotseat target goes through moveToHotseat by rank, any other container through
 * moveTo with cell, rank and displaced items, and then the folder the item left is checked for
 * collapsing.
 */
package com.calrivik.launcher.platform

import com.calrivik.launcher.data.collapseFolderIfNeeded
import com.calrivik.launcher.data.moveTo
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef

internal suspend fun LauncherViewModel.commitMove(ref: ContainerRef, id: Long, rank: Int, screen: Int, rect: CellRect, displaced: Map<Long, CellRect>) {
    // Read before moving, so this is the item's container before the drop.
    val originContainer = savedItems.firstOrNull { it.id == id }?.container
    if (ref is ContainerRef.Hotseat) {
        val grid = _home.value.grid
        repository.moveToHotseat(id, rank, grid)
    } else {
        repository.moveTo(id, ref, screen, rect, rank, displaced)
    }
    // The item left a folder: that folder may now need collapsing.
    if (originContainer is ContainerRef.Folder && originContainer != ref) {
        val folderId = originContainer.id
        repository.collapseFolderIfNeeded(folderId)
    }
}
