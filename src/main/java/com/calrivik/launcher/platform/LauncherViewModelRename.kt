/*
 * Suspend wrappers that pass a rename to the repository's dao and a drag start offset to a
 * DraggableNode.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.calrivik.launcher.platform

import androidx.compose.foundation.gestures.DraggableNode
import androidx.compose.ui.geometry.Offset

import kotlinx.coroutines.CoroutineScope

internal suspend fun renameItem(model: LauncherViewModel, id: Long, title: String?) {
    // A null title goes to the dao unchanged.
    model.repository.dao.rename(id, title)
}

internal suspend fun startDrag(node: DraggableNode, id: Offset, scope: CoroutineScope) {
    node.onDragStarted(id)
}
