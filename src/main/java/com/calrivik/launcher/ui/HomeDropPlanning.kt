/*
 * Turns a drop point in window pixels into grid decisions for a home page: which cell it hits,
 * where a dragged item of a given span lands, which items it pushes aside, and whether it merges
 * into a one-cell item instead. Every function needs the page's window bounds and cell metrics,
 * and returns null before layout, when either is missing. cellAt maps the point to a clamped
 * column and row. planDrop and mergeTargetAt build on cellAt, and cellBounds maps cells back to
 * window rects.
 */
package com.calrivik.launcher.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellOccupancy
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.DropPlan
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellMetrics
import com.calrivik.launcher.ui.components.DragPayload
import kotlin.math.abs

/** How near a cell's centre, in dp, a drop must be to merge into the item there. */
private const val MergeRadiusDp = 24f

/** The grid cell under [point], given the page's window [bounds] and its cell [metrics]. */
private fun cellAt(point: Offset, bounds: Rect, metrics: CellMetrics): Pair<Int, Int>? {
    // Example: with bounds.left at 0 and 100px cells, x 250 gives column 2. Clamping keeps a point
    // that falls past the last whole cell on that cell.
    if (metrics.cellWidthPx <= 0 || metrics.cellHeightPx <= 0 || !bounds.contains(point)) return null
    val col = ((point.x - bounds.left) / metrics.cellWidthPx).toInt().coerceIn(0, metrics.columns - 1)
    val row = ((point.y - bounds.top) / metrics.cellHeightPx).toInt().coerceIn(0, metrics.rows - 1)
    return col to row
}

/** Window bounds of [rect] on a page laid out at [bounds] with cells of [metrics]; null before layout. */
internal fun cellBounds(rect: CellRect, bounds: Rect?, metrics: CellMetrics?): Rect? {
    if (bounds == null || metrics == null) return null
    val w = metrics.cellWidthPx.toFloat()
    val h = metrics.cellHeightPx.toFloat()
    val left = bounds.left + rect.cellX * w
    val top = bounds.top + rect.cellY * h
    return Rect(left, top, left + rect.spanX * w, top + rect.spanY * h)
}

/**
 * Where [payload] lands when dropped at [point]: its span, centred on the cell under the point and
 * kept inside the grid. Items the target covers are pushed to the nearest free cells of their span;
 * null when the point is off the page or an item cannot be pushed anywhere.
 */
internal fun planDrop(
    payload: DragPayload, point: Offset, bounds: Rect?, metrics: CellMetrics?,
    grid: GridSpec, cellsByItem: Map<Long, CellRect>, screen: Int,
): DropPlan? {
    if (bounds == null || metrics == null) return null
    val (col, row) = cellAt(point, bounds, metrics) ?: return null
    // A hotseat or folder item carries a one-cell rect, a pending one a default span.
    val spanX = payload.rect.spanX.coerceIn(1, grid.columns)
    val spanY = payload.rect.spanY.coerceIn(1, grid.rows)
    // Odd spans are centred on the cell: a 3-wide item dropped at column 4 of a 5-column grid
    // starts at 3, which is clamped to 2, so it covers columns 2 to 4. Even spans start at the
    // cell, since (2 - 1) / 2 is 0.
    val target = CellRect(
        (col - (spanX - 1) / 2).coerceIn(0, grid.columns - spanX),
        (row - (spanY - 1) / 2).coerceIn(0, grid.rows - spanY),
        spanX, spanY,
    )
    // The dragged item's old cell is left out, so the item never pushes itself.
    val others = cellsByItem.filterKeys { it != payload.itemId }
    val covered = others.filterValues { it.overlaps(target) }
    if (covered.isEmpty()) return DropPlan(target)
    // Covered items are left out because they will move, and the target is marked so that none of
    // them moves back under it.
    val occupancy = CellOccupancy.of(grid, others.filterKeys { it !in covered }.values + target)
    val displaced = LinkedHashMap<Long, CellRect>()
    for ((id, rect) in covered) {
        // Each pushed item marks its new cell before the next one is placed. If any item fits
        // nowhere, the whole plan is null.
        val moved = nearestFree(grid, occupancy, rect) ?: return null
        occupancy.mark(moved)
        displaced[id] = moved
    }
    return DropPlan(target, displaced)
}

/** The free rect of [rect]'s span nearest to it, row-major among equals; null when the grid is full. */
private fun nearestFree(grid: GridSpec, occupancy: CellOccupancy, rect: CellRect): CellRect? {
    var best: CellRect? = null
    var bestDistance = Int.MAX_VALUE
    for (y in 0..grid.rows - rect.spanY) {
        for (x in 0..grid.columns - rect.spanX) {
            val candidate = CellRect(x, y, rect.spanX, rect.spanY)
            val distance = abs(x - rect.cellX) + abs(y - rect.cellY)
            // Distance is Manhattan distance, and the strict less-than keeps the first candidate
            // in row-major order. So of (1, 1) and (3, 1), both one away from (2, 1), (1, 1) wins.
            if (distance < bestDistance && occupancy.isFree(candidate)) {
                best = candidate
                bestDistance = distance
            }
        }
    }
    return best
}

/**
 * The app, shortcut or folder that [payload] merges into when dropped at [point]: a one-cell item
 * whose cell centre lies within [MergeRadiusDp] of the point. Widgets and folders merge into
 * nothing, and nothing merges into itself.
 */
internal fun mergeTargetAt(
    payload: DragPayload, point: Offset, bounds: Rect?, metrics: CellMetrics?,
    items: List<WorkspaceItem>, density: Float,
): WorkspaceItem? {
    if (payload.type == LauncherItemType.APPWIDGET || payload.type == LauncherItemType.FOLDER) return null
    if (bounds == null || metrics == null) return null
    val (col, row) = cellAt(point, bounds, metrics) ?: return null
    val item = items.firstOrNull {
        it.id != payload.itemId && it.rect.cellX == col && it.rect.cellY == row &&
            it.rect.spanX == 1 && it.rect.spanY == 1 && it.type != LauncherItemType.APPWIDGET
    } ?: return null
    val centre = cellBounds(item.rect, bounds, metrics)?.center ?: return null
    // The radius scales with density: at a density of 2.75 it is 66px.
    return item.takeIf { (centre - point).getDistance() <= MergeRadiusDp * density }
}
