/*
 * Draws the drop feedback for one desktop page while an item or a widget is dragged. It reads the
 * target from two mutable states, so any write to either state during a drag recomposes and
 * redraws it. Cell pixel sizes come from the CellMetrics that the page's grid reported, and one
 * local outline helper draws every rect.
 */
@file:JvmName("HomePageKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.DropPlan
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellMetrics

/**
 * The drag preview over desktop [page]: an outline at the cell the plan in [dragState] drops the
 * dragged item into, or at the rect in [widgetDragState] while a widget is dragged, and a faint
 * one at each of [items] whose cell in [itemsMap] differs from its own. The preview covers
 * [pageSize] (window px) on [grid] with cells of [cellMetrics], shifted by [viewportPx] as the
 * page scrolls.
 */
@Composable
fun WorkspaceDragPreview(
    page: Int,
    items: List<WorkspaceItem>,
    itemsMap: Map<Long, CellRect>,
    grid: GridSpec,
    pageSize: Rect,
    cellMetrics: CellMetrics,
    viewportPx: Float,
    dragState: MutableState<DropPlan?>,
    widgetDragState: MutableState<CellRect?>,
) {
    // A widget rect takes priority over the drop plan: while both are set, only the widget rect is
    // outlined as the target.
    val target = widgetDragState.value ?: dragState.value?.target
    val color = MaterialTheme.colorScheme.onSurface
    // pageSize is in pixels, so it is converted to dp with the current density. At density 2.75, a
    // page 1080 px wide becomes about 392.7 dp, and the canvas again spans 1080 px.
    val size = with(LocalDensity.current) { Size(pageSize.width, pageSize.height).toDpSize() }
    Canvas(Modifier.size(size).graphicsLayer { translationX = viewportPx }) {
        val w = cellMetrics.cellWidthPx.toFloat()
        val h = cellMetrics.cellHeightPx.toFloat()
        fun outline(rect: CellRect, alpha: Float) {
            // A rect that reaches past the grid is not drawn at all, for example one whose right
            // is 5 on a 4-column grid.
            if (rect.right > grid.columns || rect.bottom > grid.rows) return
            drawRoundRect(
                color.copy(alpha = alpha), Offset(rect.cellX * w, rect.cellY * h), Size(rect.spanX * w, rect.spanY * h),
                CornerRadius(12.dp.toPx()), style = Stroke(2.dp.toPx()),
            )
        }
        for (item in items) {
            val moved = itemsMap[item.id]
            // Only items on this page whose planned cell differs from their stored rect get the
            // faint outline. Items missing from itemsMap are skipped.
            if (item.screen == page && moved != null && moved != item.rect) outline(moved, 0.12f)
        }
        // The target outline is drawn last, so it sits above any faint outline at the same cell.
        if (target != null) outline(target, 0.38f)
    }
}
