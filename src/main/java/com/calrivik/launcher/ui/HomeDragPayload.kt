package com.calrivik.launcher.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.DragPayload

/**
 * Builds a new payload on each call, so sourceBounds is the anchor rect read at that moment.
 * originScreen is the pager index captured with the item.
 */
internal class HomeDragPayload(
    private val item: WorkspaceItem,
    private val index: Int,
    private val state: MutableState<Rect>,
) : () -> DragPayload {
    override fun invoke(): DragPayload {
        return DragPayload(
            itemId = item.id,
            type = item.type,
            label = item.label,
            key = item.key,
            canUninstall = item.canUninstall,
            appWidgetId = item.appWidgetId,
            rect = item.rect,
            origin = item.container,
            originScreen = index,
            sourceBounds = state.value,
        )
    }
}
