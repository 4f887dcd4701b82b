/*
 * Applies a resize plan by moving each displaced occupant to its planned desktop cell on the
 * item's screen, then storing the item's new rectangle.
 */
package com.calrivik.launcher.data

import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.toRaw

internal suspend fun LauncherRepository.resizeTo(
    id: Long, rect: CellRect, displaced: Map<Long, CellRect>
) {
    // An unknown id returns before any write, so displaced items also stay where they are.
    val screen = dao.get(id)?.screen ?: return
    for ((movedId, movedTo) in displaced) {
        dao.move(movedId, ContainerRef.Desktop.toRaw(), screen, movedTo.cellX, movedTo.cellY, 0)
    }
    dao.resizeTo(id, rect.cellX, rect.cellY, rect.spanX, rect.spanY)
}
