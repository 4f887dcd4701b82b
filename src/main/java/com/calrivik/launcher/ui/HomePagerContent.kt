/*
 * Supplies the content for one pager page. For page index p2 it renders WorkspacePage with that
 * page's items from state.pages. Page gestures are allowed only while the captured isLocked flag
 * is false. The open, close, move, resize and drop handlers pass straight through to the item and
 * container callbacks of the same role. A page whose entry is null gets an empty item list.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.DragPayload

internal class HomePagerContent(
    private val state: HomeUiState,
    private val model: LauncherViewModel,
    private val isLocked: Boolean,
    private val onOpen: (WorkspaceItem, Rect) -> Unit,
    private val onClose: () -> Unit,
    private val onMove: (WorkspaceItem) -> Unit,
    private val onResize: (WorkspaceItem) -> Unit,
    private val onDrop: (IntGridSize, CellRect, DragPayload) -> Unit,
    private val draggedId: MutableState<Long?>,
) {
    @Composable
    operator fun invoke(p1: PagerScope, p2: Int) {
        // draggedId is read during composition, so a change to the dragged item's id recomposes
        // each page that read it. The PagerScope receiver p1 is not used.
        WorkspacePage(
            state = state,
            model = model,
            page = p2,
            items = state.pages[p2].orEmpty(),
            draggedItemId = draggedId.value,
            allowPageGestures = !isLocked,
            onItemClick = onOpen,
            onContainerClick = onClose,
            onMoveRequest = onMove,
            onResizeRequest = onResize,
            onDrop = onDrop,
        )
    }
}
