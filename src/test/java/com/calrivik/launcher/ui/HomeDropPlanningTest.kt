/*
 * JVM unit tests of home's drop planning functions, run with no UI. planDrop takes the dragged
 * payload, the pointer, the page's laid-out bounds, cell metrics, the grid spec, the occupied
 * cells by id and a screen, and returns a DropPlan or null. cellBounds maps a cell rectangle to
 * window pixels, and mergeTargetAt picks the item a drop would merge into, using a radius given in
 * dp and scaled by density.
 */
package com.calrivik.launcher.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.DropPlan
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellMetrics
import com.calrivik.launcher.ui.components.DragPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The drop rules of home's drag and drop, on a 4x4 page of 100px cells laid out at (10, 20). */
class HomeDropPlanningTest {
    private val grid = GridSpec(4, 4, 4)
    private val metrics = CellMetrics(4, 4, 100, 100)
    /**
     * 400 px square, 100 px per cell, offset by (10, 20).
     */
    private val bounds = Rect(10f, 20f, 410f, 420f)

    /**
     * A null id is an item new to the page, as in the one-row case below.
     */
    private fun payload(id: Long?, at: CellRect = CellRect(3, 3, 1, 1), type: LauncherItemType = LauncherItemType.APPLICATION) =
        DragPayload(id, type, "dragged", rect = at, sourceBounds = Rect.Zero)

    /** The window point [dx], [dy] px from the centre of cell ([x], [y]). */
    private fun point(x: Int, y: Int, dx: Float = 0f, dy: Float = 0f) = Offset(60f + 100 * x + dx, 70f + 100 * y + dy)

    private fun plan(payload: DragPayload, at: Offset, cells: Map<Long, CellRect>) =
        planDrop(payload, at, bounds, metrics, grid, cells, 0)

    @Test
    fun aDropOnAFreeCellLandsThereAndOffThePageOrBeforeLayoutIsNull() {
        val cells = mapOf(1L to CellRect(3, 3, 1, 1), 5L to CellRect(0, 0, 1, 1))
        // (300, 130) lies 40 px off the centre yet still inside cell (2, 1), which spans x 210 to
        // 310 and y 120 to 220.
        assertEquals(DropPlan(CellRect(2, 1, 1, 1)), plan(payload(1), point(2, 1, 40f, -40f), cells))
        // The dragged item's own cell is free to it.
        assertEquals(DropPlan(CellRect(3, 3, 1, 1)), plan(payload(1), point(3, 3), cells))
        // A 2x2 widget held over the last column is kept inside the grid.
        assertEquals(DropPlan(CellRect(2, 2, 2, 2)),
            plan(payload(9, CellRect(0, 2, 2, 2), LauncherItemType.APPWIDGET), point(3, 3), emptyMap()))

        // x = 5 is left of the page, which starts at 10.
        assertNull(plan(payload(1), Offset(5f, 70f), cells))
        // y = 421 is just below the page, which ends at 420.
        assertNull(plan(payload(1), Offset(60f, 421f), cells))
        // Missing bounds or metrics, as before layout, give no plan.
        assertNull(planDrop(payload(1), point(2, 1), null, metrics, grid, cells, 0))
        assertNull(planDrop(payload(1), point(2, 1), bounds, null, grid, cells, 0))

        // Cell (2, 1) starts 200 px and 100 px in from the page's corner at (10, 20).
        assertEquals(Rect(210f, 120f, 310f, 220f), cellBounds(CellRect(2, 1, 1, 1), bounds, metrics))
        assertEquals(Rect(10f, 220f, 210f, 420f), cellBounds(CellRect(0, 2, 2, 2), bounds, metrics))
        assertNull(cellBounds(CellRect(2, 1, 1, 1), null, metrics))
    }

    @Test
    fun aDropOnAnOccupiedCellPushesTheOccupantToTheNearestFreeCellOrIsRefused() {
        // (2, 0) above the occupant is taken, so it goes to (1, 1), the first free cell one step away.
        val cells = mapOf(1L to CellRect(3, 3, 1, 1), 5L to CellRect(2, 1, 1, 1), 6L to CellRect(2, 0, 1, 1))
        assertEquals(DropPlan(CellRect(2, 1, 1, 1), mapOf(5L to CellRect(1, 1, 1, 1))), plan(payload(1), point(2, 1), cells))
        // A widget covering two items pushes both, each to a cell of its own.
        val widget = plan(payload(9, CellRect(0, 2, 2, 2), LauncherItemType.APPWIDGET), point(1, 0), cells)
        // The 2x2 widget at (1, 0) covers (2, 0) and (2, 1), and its two occupants move one column
        // right.
        assertEquals(DropPlan(CellRect(1, 0, 2, 2), mapOf(5L to CellRect(3, 1, 1, 1), 6L to CellRect(3, 0, 1, 1))), widget)

        // On a full one-row page the occupant takes the dragged item's old cell; a new item has nowhere to push it.
        val row = mapOf(10L to CellRect(0, 0, 1, 1), 11L to CellRect(1, 0, 1, 1))
        val small = Rect(0f, 0f, 200f, 100f)
        val rowMetrics = CellMetrics(2, 1, 100, 100)
        // x = 150 lands in the second cell of the 200 px wide page.
        assertEquals(DropPlan(CellRect(1, 0, 1, 1), mapOf(11L to CellRect(0, 0, 1, 1))),
            planDrop(payload(10, CellRect(0, 0, 1, 1)), Offset(150f, 50f), small, rowMetrics, GridSpec(2, 1, 2), row, 0))
        assertNull(planDrop(payload(null), Offset(150f, 50f), small, rowMetrics, GridSpec(2, 1, 2), row, 0))
    }

    private fun item(id: Long, rect: CellRect, type: LauncherItemType = LauncherItemType.APPLICATION) =
        WorkspaceItem(id, type, "item $id", 0, ContainerRef.Desktop, rect, 0, null, null, null, null, false, false, emptyList())

    @Test
    fun aDropNearAnAppsCellCentreMergesIntoItButNeverIntoAWidgetOrItself() {
        val app = item(5, CellRect(2, 1, 1, 1))
        val folder = item(6, CellRect(1, 1, 1, 1), LauncherItemType.FOLDER)
        val widget = item(7, CellRect(0, 0, 1, 1), LauncherItemType.APPWIDGET)
        val dragged = item(1, CellRect(3, 3, 1, 1))
        val items = listOf(app, folder, widget, dragged)
        // Density defaults to 1, so the radius is 24 px.
        fun target(at: Offset, p: DragPayload = payload(1), density: Float = 1f) =
            mergeTargetAt(p, at, bounds, metrics, items, density)

        // 20 px and 10 px off the centre stays within 24 px.
        assertSame(app, target(point(2, 1, 20f, -10f)))
        assertSame(folder, target(point(1, 1)))
        // 30px from the centre is past 24dp at density 1, within it at density 2.
        assertNull(target(point(2, 1, 30f)))
        assertSame(app, target(point(2, 1, 30f), density = 2f))
        // A widget is never a merge target.
        assertNull(target(point(0, 0)))
        // The dragged item's own cell is not a target.
        assertNull(target(point(3, 3)))
        // Cell (2, 2) is empty.
        assertNull(target(point(2, 2)))
        // The point lies outside the page bounds.
        assertNull(target(Offset(5f, 5f)))
        // A widget or a folder being dragged merges into nothing.
        assertNull(target(point(2, 1), payload(7, CellRect(0, 0, 1, 1), LauncherItemType.APPWIDGET)))
        assertNull(target(point(2, 1), payload(6, CellRect(1, 1, 1, 1), LauncherItemType.FOLDER)))
    }
}
