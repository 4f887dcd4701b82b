/*
 * Suspending view-model extension that passes an item's new rectangle, plus the rectangles of
 * items it displaces, to repository.resizeTo.
 */
package com.calrivik.launcher.platform

import com.calrivik.launcher.data.resizeTo
import com.calrivik.launcher.domain.CellRect

internal suspend fun LauncherViewModel.resizeItemCoroutine(id: Long, rect: CellRect, displaced: Map<Long, CellRect>) {
    repository.resizeTo(id, rect, displaced)
}
