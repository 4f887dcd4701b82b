/*
 * Checks CellOccupancy on a 4-column, 3-row grid. Rects are marked through CellOccupancy.of, and
 * isFree reports whether a candidate rect lies inside the grid and touches no marked cell. The
 * cases cover overlap, neighbours on either side of a row boundary, marks that stick out of the
 * grid and are clipped, and candidates that leave the grid.
 */
package com.calrivik.launcher.domain

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CellOccupancyTest {
    private val spec = GridSpec(columns = 4, rows = 3, hotseatSlots = 4)

    @Test
    fun markedCellsAreOccupiedAndTheirNeighboursStayFree() {
        // Marks cells (1,1) and (2,1).
        val grid = CellOccupancy.of(spec, listOf(CellRect(1, 1, 2, 1)))
        assertFalse(grid.isFree(CellRect(1, 1, 1, 1)))
        assertFalse(grid.isFree(CellRect(2, 1, 1, 1)))
        // A wider rect that reaches into a marked cell is not free.
        assertFalse(grid.isFree(CellRect(0, 0, 2, 2)))
        // Edge-adjacent cells stay free; row-major indexing must not spill onto the next row.
        assertTrue(grid.isFree(CellRect(0, 1, 1, 1)))
        // (3,1) comes right after the marked run in row 1, and (0,2) starts the next row, so any
        // spill past the run would show in these two checks.
        assertTrue(grid.isFree(CellRect(3, 1, 1, 1)))
        assertTrue(grid.isFree(CellRect(0, 2, 4, 1)))
        assertTrue(grid.isFree(CellRect(0, 0, 4, 1)))
    }

    @Test
    fun markingClipsAtTheGridEdges() {
        // Pokes out on the right and bottom: only the in-grid corner is marked, and nothing throws.
        val grid = CellOccupancy.of(spec, listOf(CellRect(3, 2, 3, 3), CellRect(-2, -2, 3, 3)))
        assertFalse(grid.isFree(CellRect(3, 2, 1, 1)))
        assertFalse(grid.isFree(CellRect(0, 0, 1, 1)))
        assertTrue(grid.isFree(CellRect(1, 0, 1, 1)))
        assertTrue(grid.isFree(CellRect(0, 1, 1, 1)))
        // A rect wholly outside the grid marks nothing.
        val outside = CellOccupancy.of(spec, listOf(CellRect(9, 9, 1, 1)))
        assertTrue(outside.isFree(CellRect(0, 0, 4, 3)))
    }

    @Test
    fun rectsThatLeaveTheGridAreNeverFree() {
        // Nothing is marked, so only the grid bounds decide.
        val empty = CellOccupancy(spec)
        assertTrue(empty.isFree(CellRect(0, 0, 4, 3)))
        assertFalse(empty.isFree(CellRect(-1, 0, 1, 1)))
        assertFalse(empty.isFree(CellRect(0, -1, 1, 1)))
        // Covers columns 3 and 4, one past the last column index, 3.
        assertFalse(empty.isFree(CellRect(3, 0, 2, 1)))
        // Covers rows 2 and 3, one past the last row index, 2.
        assertFalse(empty.isFree(CellRect(0, 2, 1, 2)))
    }
}
