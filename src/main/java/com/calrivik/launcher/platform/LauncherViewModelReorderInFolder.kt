/*
 * Passes a folder reorder, moving an item to the given rank, to the repository.
 */
package com.calrivik.launcher.platform

import com.calrivik.launcher.data.reorderInFolder

internal suspend fun reorderInFolder(model: LauncherViewModel, folderId: Long, itemId: Long, rank: Int) {
    model.repository.reorderInFolder(folderId, itemId, rank)
}
