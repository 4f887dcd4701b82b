/*
 * Builds the drag payload for one child of a folder, copying the child's identity fields and
 * naming the folder as the payload's origin.
 */
package com.calrivik.launcher.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.DragPayload

/**
 * sourceBounds reads bounds.value once, so later changes to that state don't reach this payload;
 * the child's list index becomes cellX, so the third child gives cellX = 2.
 */
internal fun FolderDragPayloadProvider(
    item: WorkspaceItem,
    index: Int,
    folder: WorkspaceItem,
    bounds: MutableState<Rect>
) = DragPayload(
    itemId = item.id,
    type = item.type,
    label = item.label,
    key = item.key,
    sourceBounds = bounds.value,
    rect = CellRect(cellX = index),
    origin = ContainerRef.Folder(folder.id)
)
