/*
 * Shows one child of an open folder and connects it to the shared drag controller. Each layout
 * records the child's window bounds and registers it as a drag source under its item id, and
 * disposal removes that entry. As a drop target it accepts only payloads that came from this
 * folder and asks FolderActions to move them to this child's index. A tap launches the child from
 * its recorded bounds.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.platform.FolderActions
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.ItemIcon
import com.calrivik.launcher.ui.components.LocalLauncherDrag
import com.calrivik.launcher.ui.components.dropTarget
import com.calrivik.launcher.ui.components.onAppWindowBounds

/**
 * One child of an open folder at [index]: a drag source, a drop target that moves a child of the
 * same folder to [index], and a tap that starts it and closes the folder. Hidden while dragged.
 */
@Composable
internal fun FolderChild(
    folder: WorkspaceItem,
    item: WorkspaceItem,
    index: Int,
    actions: FolderActions,
    showLabels: Boolean,
    iconScale: Float,
    isDragging: Boolean,
    onOpenItemMenu: (WorkspaceItem, Rect) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    val controller = LocalLauncherDrag.current
    // These are the child's window bounds. The click, the drop result and the drag payload
    // provider all read them.
    val bounds = remember { mutableStateOf(Rect.Zero) }
    // The source entry is removed when the child leaves composition, or when the controller or
    // item id changes, so the controller never keeps an entry for a child that is gone.
    DisposableEffect(controller, item.id) { onDispose { controller.sources.remove(item.id) } }
    Box(
        modifier
            .fillMaxWidth()
            .graphicsLayer { alpha = if (isDragging) 0f else 1f }
            .onAppWindowBounds { window ->
                bounds.value = window
                // The registered lambda builds a FolderDragPayloadProvider only when it is called.
                // It receives the bounds state rather than a snapshot of the current value.
                controller.sources[item.id] = window to { FolderDragPayloadProvider(item, index, folder, bounds) }
            }
            .dropTarget("folder:${folder.id}:${item.id}", 200, { it.origin == ContainerRef.Folder(folder.id) }) { payload, _ ->
                payload.itemId?.let { actions.reorderInFolder(folder.id, it, index) }
                // The drop result is this child's current bounds. A payload without an item id is
                // not reordered, but it still gets these bounds.
                bounds.value
            }
            .clickable {
                val b = bounds.value
                // Bounds are cut to whole pixels. Before the first layout they are all 0, taken
                // from Rect.Zero.
                actions.launchChild(item, b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())
                // The folder is dismissed right after the launch request, on every tap.
                onDismiss()
            },
        contentAlignment = Alignment.Center,
    ) {
        ItemIcon(item, Modifier, iconScale, showLabels)
    }
}
