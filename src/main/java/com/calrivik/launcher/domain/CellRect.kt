package com.calrivik.launcher.domain

/**
 * A rectangular region in the grid: cells span
 * [cellX, cellX + spanX) in columns and [cellY, cellY + spanY) in rows.
 */
data class CellRect(val cellX: Int, val cellY: Int, val spanX: Int, val spanY: Int) {
    /** A single cell in the first row at column [cellX]. */
    constructor(cellX: Int) : this(cellX, 0, 1, 1)

    /** Exclusive right edge (cellX + spanX). */
    val right get() = cellX + spanX
    /** Exclusive bottom edge (cellY + spanY). */
    val bottom get() = cellY + spanY

    /**
     * True if this rectangle overlaps [other]; edge-adjacent rectangles do
     * not count as overlapping.
     */
    fun overlaps(other: CellRect): Boolean =
        cellX < other.right && other.cellX < right && cellY < other.bottom && other.cellY < bottom
}
