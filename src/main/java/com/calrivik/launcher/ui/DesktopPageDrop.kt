/*
 * Acts as the drop callback for one desktop page, taking a drag payload and the drop point. It
 * first asks mergeTargetAt for a folder under the point. Failing that, it takes the plan stored in
 * dropPlanState during drag-over or builds one with planDrop, turns the plan's target cell into
 * bounds with cellBounds, and commits through the view model according to the payload kind.
 * boundsState and metricsState are read at drop time, so the page must have reported its layout
 * before a drop can place anything.
 */
package com.calrivik.launcher.ui

import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetProviderInfo

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.DropPlan
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellMetrics
import com.calrivik.launcher.ui.components.DragPayload

// Handles a drop on a desktop page: merges the dragged item into a folder when it lands on one,
// otherwise commits the planned placement. Returns the bounds the item settles into, or null.
internal class DesktopPageDrop(
    private val items: List<WorkspaceItem>,
    private val density: Float,
    private val model: LauncherViewModel,
    private val cellsByItem: Map<Long, CellRect>,
    private val screen: Int,
    private val dropPlanState: MutableState<DropPlan?>,
    private val uiState: HomeUiState,
    private val onResizableWidgetDropped: (Long) -> Unit,
    private val boundsState: MutableState<Rect?>,
    private val metricsState: MutableState<CellMetrics?>,
    private val widgetViewFor: (Int) -> AppWidgetHostView?,
) : Function2<DragPayload, Offset, Rect?> {
    /**
     * A drop onto a folder takes priority: it is checked before any placement plan is used or
     * computed.
     */
    override fun invoke(payload: DragPayload, point: Offset): Rect? {
        // merged is the item under the point that takes the drop. Its id is what both
        // mergeIntoFolder and the cellsByItem lookup use.
        val merged = mergeTargetAt(payload, point, boundsState.value, metricsState.value, items, density)
        val draggedItemId = payload.itemId
        val appWidgetId = payload.appWidgetId
        // A widget dropped outside a folder is handed on afterwards unless it is known to be non-resizable.
        val draggedIsResizableWidget = payload.type == LauncherItemType.APPWIDGET &&
            merged == null && appWidgetId != null &&
            widgetViewFor(appWidgetId)?.appWidgetInfo?.resizeMode != AppWidgetProviderInfo.RESIZE_NONE
        // Only a payload with an item id can merge. A pending shortcut or key over a folder falls
        // through to normal placement.
        if (merged != null && draggedItemId != null) {
            // The merge is committed before the bounds lookup, so it happens even when null is
            // returned.
            model.mergeIntoFolder(merged.id, draggedItemId)
            // Returns null when the folder has no cell in cellsByItem. Returning here also skips
            // the widget hand-off below.
            return cellsByItem[merged.id]?.let { cellBounds(it, boundsState.value, metricsState.value) }
        }
        // Reuses the plan built during drag-over, so the commit matches the preview. A new plan is
        // computed only when none is stored.
        val plan = dropPlanState.value ?: planDrop(
            payload, point, boundsState.value, metricsState.value,
            uiState.grid, cellsByItem, screen,
        )
        // These are read once here so the target's bounds come from one snapshot of the page
        // layout.
        val currentBounds = boundsState.value
        val currentMetrics = metricsState.value
        // Null when there is no plan, the plan has no target, or the target cell cannot be turned
        // into bounds. Any of these means nothing is placed.
        val commitData = plan?.let { p ->
            val tgt = p.target ?: return@let null
            val rect = cellBounds(tgt, currentBounds, currentMetrics) ?: return@let null
            // The triple carries the target cell, the items the plan moves aside, and the target's
            // bounds.
            Triple(tgt, p.displaced, rect)
        }
        // This starts as the target's bounds and is cleared below only when the payload gives
        // nothing to place.
        var resultBounds = commitData?.third

        if (commitData != null) {
            val (target, displaced, _) = commitData
            when {
                // Branch order decides the path: a payload with an item id is moved even if it
                // also carries a shortcut or key.
                draggedItemId != null -> {
                    val originIsDesktop = payload.origin is ContainerRef.Desktop
                    val sameScreen = payload.originScreen == screen
                    val sameCell = payload.rect == target
                    val displacedIsEmpty = displaced.isEmpty()
                    // Dropping an item back on its own desktop cell, on the same screen, with
                    // nothing displaced commits nothing. The cell bounds are still returned for
                    // settling.
                    val isNoOp = originIsDesktop && sameScreen && sameCell && displacedIsEmpty
                    if (!isNoOp) {
                        // The displaced items are handed over in the same call as the move.
                        model.commitMove(draggedItemId, ContainerRef.Desktop, screen, target, 0, displaced)
                    }
                }
                payload.shortcut != null -> {
                    // A shortcut with no item id is added as a new home entry at the target,
                    // together with the displaced items.
                    model.addPendingToHome(payload.shortcut, screen, target, displaced)
                }
                payload.key != null -> {
                    val key = payload.key
                    model.addPendingToHome(key, screen, target, displaced)
                }
                else -> resultBounds = null
            }
        } else {
            // With no usable plan, nothing is committed and the caller gets null.
            resultBounds = null
        }

        // Runs after any commitMove, and even when resultBounds is null.
        if (draggedIsResizableWidget && draggedItemId != null) {
            // For example, a resizable widget moved to a new cell is first committed by
            // commitMove, and then its id is passed here.
            onResizableWidgetDropped(draggedItemId)
        }
        return resultBounds
    }
}
