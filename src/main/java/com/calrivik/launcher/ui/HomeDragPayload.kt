package com.calrivik.launcher.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.DragPayload

/**
 * Builds a new payload on each call, so initialAnchor is the anchor rect read at that moment.
 * sourcePage is the pager index captured with the item.
 */
private class HomeDragPayload(
    private val item: WorkspaceItem,
    private val index: Int,
    private val state: MutableState<Rect>,
) : () -> DragPayload {
    override fun invoke(): DragPayload {
        return DragPayload(
            id = item.id,
            type = item.type,
            label = item.label,
            key = item.key,
            allowHomeDrop = item.canUninstall,
            widgetIdToDelete = item.appWidgetId,
            sourceRect = item.rect,
            sourceContainer = item.container,
            sourcePage = index,
            initialAnchor = state.value,
        )
    }
}
