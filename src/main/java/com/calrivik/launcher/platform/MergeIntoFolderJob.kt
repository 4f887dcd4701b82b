/*
 * Handles one item being dropped onto another. The dragged item joins the target if the target is
 * a folder; otherwise the two are combined into a new folder.
 */
package com.calrivik.launcher.platform

import com.calrivik.launcher.data.createFolder
import com.calrivik.launcher.domain.LauncherItemType

class MergeIntoFolderJob(
    val model: LauncherViewModel,
    val targetId: Long,
    val draggedId: Long
) {
    suspend fun run() {
        // If the target is not found in savedItems, the merge does nothing.
        val target = model.savedItems.firstOrNull { it.id == targetId } ?: return
        if (target.itemType == LauncherItemType.FOLDER) {
            model.repository.addToFolder(targetId, draggedId)
        } else {
            model.repository.createFolder(targetId, draggedId)
        }
    }
}
