/*
 * Moves an item into a container at a given cell and rank, after first relocating the items it
 * displaces.
 */
package com.calrivik.launcher.data

import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.toRaw

internal suspend fun LauncherRepository.moveTo(
    id: Long, container: ContainerRef, screen: Int, rect: CellRect, rank: Int, displaced: Map<Long, CellRect>
) {
    // Displaced items always go to the desktop on the given screen at their new rect's origin,
    // with rank 0.
    displaced.forEach { (did, nr) -> dao.move(did, ContainerRef.Desktop.toRaw(), screen, nr.cellX, nr.cellY, 0) }
    dao.move(id, container.toRaw(), screen, rect.cellX, rect.cellY, rank)
}
