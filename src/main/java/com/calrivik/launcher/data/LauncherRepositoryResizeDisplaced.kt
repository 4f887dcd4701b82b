package com.calrivik.launcher.data

import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef

internal suspend fun LauncherRepository.resizeDisplaced(
    displaced: Map<Long, CellRect>, id: Long, rect: CellRect, screen: Int
) {
    // Displaced occupants move onto this desktop screen before the resized item takes its new
    // rect.
    for ((movedId, movedTo) in displaced) {
        dao.move(movedId, ContainerRef.Desktop.toRaw(), screen, movedTo.cellX, movedTo.cellY, 0)
    }
    dao.resizeTo(id, rect.cellX, rect.cellY, rect.spanX, rect.spanY)
}
