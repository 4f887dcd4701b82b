package com.calrivik.launcher.domain

/**
 * A boolean occupancy grid sized by a [GridSpec]'s columns and rows.
 */
class CellOccupancy(spec: GridSpec) {
    private val columns = spec.columns
    private val rows = spec.rows
    /**
     * Row-major storage: with 4 columns, cell (x=1, y=2) is index 2*4+1 = 9.
     */
    private val cells = BooleanArray(columns * rows)

    /**
     * Mark every cell that [rect] covers as occupied. Cells outside the grid
     * are silently ignored.
     */
    fun mark(rect: CellRect) {
        // Clamping keeps only the in-grid part, so a rect wholly outside marks nothing.
        val left = rect.cellX.coerceAtLeast(0)
        val top = rect.cellY.coerceAtLeast(0)
        val right = rect.right.coerceAtMost(columns)
        val bottom = rect.bottom.coerceAtMost(rows)
        for (y in top until bottom) {
            for (x in left until right) cells[y * columns + x] = true
        }
    }

    /**
     * True if [rect] lies wholly inside the grid and none of the cells it
     * covers are marked. Rects that poke out of bounds are never free.
     */
    fun isFree(rect: CellRect): Boolean {
        // The bounds check runs first so the indexing below never goes out of range.
        if (rect.cellX < 0 || rect.cellY < 0 || rect.right > columns || rect.bottom > rows) return false
        for (y in rect.cellY until rect.bottom) {
            for (x in rect.cellX until rect.right) {
                if (cells[y * columns + x]) return false
            }
        }
        return true
    }

    companion object {
        /** Build an occupancy grid pre-marked with every rect in [occupants]. */
        fun of(spec: GridSpec, occupants: Iterable<CellRect>): CellOccupancy =
            CellOccupancy(spec).also { grid ->
                for (occupant in occupants) grid.mark(occupant)
            }
    }
}
