/*
 * Tests pushAlong, which takes the placed items by id, the rect an item is growing into and a
 * direction. It returns the new rects of only the items it had to move, or null when a chain of
 * pushes would leave the grid. Pushes cascade: an item moved onto another moves that one too, in
 * the same direction.
 */
package com.calrivik.launcher.domain

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class PushTest {
    private val spec = GridSpec(columns = 4, rows = 4, hotseatSlots = 4)

    @Test
    fun aGrownWidgetPushesItsNeighbourOneCellAlong() {
        // A 2x2 widget at (0,0) grows right into column 2: the app in row 0 of that column moves
        // to column 3, and the app lower in column 2, clear of the widget, stays.
        val placed = mapOf(1L to CellRect(2, 0, 1, 1), 2L to CellRect(2, 3, 1, 1))
        // The grown rect covers columns 0 to 2 of rows 0 and 1. App 2, in row 3, is absent from
        // the result because it did not move.
        val moved = pushAlong(spec, placed, CellRect(0, 0, 3, 2), PushDirection.Right)
        assertEquals(mapOf(1L to CellRect(3, 0, 1, 1)), moved)
    }

    @Test
    fun pushesCarryOnThroughTheItemsTheyLandOn() {
        val placed = mapOf(1L to CellRect(1, 0, 1, 1), 2L to CellRect(1, 1, 1, 1), 3L to CellRect(0, 3, 1, 1))
        // Growing down over row 0 pushes app 1 into row 1, which pushes app 2 into row 2.
        val moved = pushAlong(spec, placed, CellRect(0, 0, 2, 1), PushDirection.Down)
        // App 3 at (0,3) is outside the pushed column and untouched, so only ids 1 and 2 appear.
        assertEquals(mapOf(1L to CellRect(1, 1, 1, 1), 2L to CellRect(1, 2, 1, 1)), moved)
    }

    @Test
    fun aPushThatWouldLeaveTheGridIsRefused() {
        val placed = mapOf(1L to CellRect(2, 0, 1, 1), 2L to CellRect(3, 0, 1, 1))
        // App 1 would go to (3,0), which pushes app 2 to column 4, past the last column, so the
        // whole push is refused.
        assertNull(pushAlong(spec, placed, CellRect(0, 0, 3, 1), PushDirection.Right))
        // Left and up stop at column and row 0 as well.
        assertNull(pushAlong(spec, mapOf(1L to CellRect(0, 0, 1, 1)), CellRect(0, 0, 1, 1), PushDirection.Left))
        // The rect covers column 1, rows 0 and 1; pushing up would move app 1 from (1,0) to row
        // -1.
        assertNull(pushAlong(spec, mapOf(1L to CellRect(1, 0, 1, 1)), CellRect(1, 0, 1, 2), PushDirection.Up))
    }
}
