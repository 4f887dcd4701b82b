/*
 * Draws one desktop page from state that the caller passes in: a full-page click target, a drop
 * outline while a widget is dragged, and each workspace item at the cell it currently shows.
 * Display cells come from three shared states: dragRectState for the dragged or resized item,
 * dragOverrideState for the items a resize pushes, and the drop plan's displaced cells. Each
 * resize update writes the first two through onResize. onResizeEnd then commits them through
 * model.resizeItem and clears both, so it must come after the updates.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp

import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.DropPlan
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellMetrics
import com.calrivik.launcher.ui.components.DragPayload
import com.calrivik.launcher.ui.components.LauncherDragController
import com.calrivik.launcher.ui.components.cell

// Content of a desktop page: a background click target, the outline of a widget's planned drop
// cell and every workspace item placed at the cell it currently shows in.
internal class DesktopPageCells(
    private val onClick: () -> Unit,
    private val dropPlanState: MutableState<DropPlan?>,
    private val items: List<WorkspaceItem>,
    private val controller: LauncherDragController,
    private val draggedId: Long?,
    private val uiState: HomeUiState,
    private val model: LauncherViewModel,
    private val screen: Int,
    private val density: Float,
    private val editing: Boolean,
    private val onItemClick: (WorkspaceItem, Rect?) -> Unit,
    private val cellsByItem: Map<Long, CellRect>,
    private val onDrop: (DragPayload, Offset) -> Rect?,
    private val workspaceCell: @Composable (WorkspaceItem) -> Unit,
    private val dragRectState: MutableState<CellRect?>,
    private val dragOverrideState: MutableState<Map<Long, CellRect>>,
    private val metricsState: MutableState<CellMetrics?>,
    private val boundsState: MutableState<CellRect?>,
) {
    /**
     * Called as a composable that reads the states passed in, so a write to any of them recomposes
     * this page.
     */
    @Composable
    operator fun invoke() {
        val bgInteractionSource = remember { MutableInteractionSource() }
        // This click target is added first, so the items added after it sit above it and take
        // their own clicks. Its interaction source is remembered so it survives recomposition.
        Box(
            Modifier.fillMaxSize().clickable(
                interactionSource = bgInteractionSource,
                indication = null,
                onClick = onClick
            )
        )
        // While a widget is dragged, outline the cell it is planned to drop into.
        val widgetDropPreview = dropPlanState.value?.takeIf {
            // Only a widget drag gets the outline. Other payloads leave the plan unused here.
            controller.payload?.type == LauncherItemType.APPWIDGET
        }
        if (widgetDropPreview != null) {
            val wp = widgetDropPreview
            // The outline sits at the plan's target cell, with 4dp padding and rounded corners.
            val cell = wp.target
            Box(
                Modifier
                    .cell(cell)
                    .padding(4.dp)
                    .border(
                        2.dp,
                        MaterialTheme.colorScheme.onSurface.copy(alpha = 0.12f),
                        RoundedCornerShape(12.dp)
                    )
            )
        }
        // Items are emitted after the outline, so they draw above it, and each later item draws
        // above the ones before it.
        for (item in items) {
            val itemId = item.id
            val baseRect = item.rect
            // Keying by id keeps each item's remembered callbacks with that item when the list
            // order changes.
            key(itemId) {
                // Only the item whose id matches draggedId takes the drag cell; when draggedId is
                // null, no item does. Example for item 7, not dragged: an override {7 → (2,0)} and
                // a plan {7 → (3,0)} show it at (2,0); with no override it shows at (3,0), and
                // with neither it shows at its stored cell.
                val isDragged = draggedId == itemId
                // A dragged item follows its drag cell; the others show a pending override or the
                // cell the current drop plan moves them to, else their own cell.
                val display = when {
                    // Until the first drag update sets dragRectState, the dragged item stays at
                    // its stored cell. For the other items, a resize override wins over the drop
                    // plan's displacement.
                    isDragged -> dragRectState.value ?: baseRect
                    else -> dragOverrideState.value[itemId]
                        ?: dropPlanState.value?.displaced?.get(itemId)
                        ?: baseRect
                }
                // May still be null; it is passed to WorkspaceCell as it is.
                val nMetrics = metricsState.value
                // Writes the item's stored rect, not the display cell. It is rebuilt only when the
                // item changes.
                val onContentBounds = remember(item) {
                    { boundsState.value = item.rect }
                }
                // Resize updates go into the same states used for drag display, so the resized
                // item and the items it pushes redraw live.
                val onResize = remember(uiState, cellsByItem, item) {
                    { resized: CellRect, displaced: Map<Long, CellRect> ->
                        dragRectState.value = resized
                        // The new displaced map replaces the old one rather than merging with it,
                        // so an item no longer pushed returns to its plan or stored cell.
                        dragOverrideState.value = displaced
                    }
                }
                // The displaced map must be read before it is cleared. If no resize rect was
                // recorded, nothing is committed. Clearing both states returns every item to its
                // plan or stored cell.
                val onResizeEnd = remember(model, item) {
                    {
                        // Commits through the model with the item's id, the last resized rect and
                        // the last displaced map.
                        dragRectState.value?.let { model.resizeItem(item.id, it, dragOverrideState.value) }
                        dragRectState.value = null
                        dragOverrideState.value = emptyMap()
                    }
                }
                // Positioned by the display cell, so drag and resize previews move the item
                // without touching its stored rect.
                WorkspaceCell(
                    item, display, uiState, model, screen, nMetrics,
                    isDragged, onContentBounds, density, editing, onItemClick,
                    onResize, onResizeEnd, onDrop, workspaceCell,
                    Modifier.cell(display))
            }
        }
    }
}
