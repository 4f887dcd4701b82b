/*
 * Resolves a resize on the cell grid as a breadth-first cascade: the resized rect pushes what it
 * overlaps, and each pushed item is queued to push in turn. All work is done on a copy, so placed
 * is never changed.
 */
package com.calrivik.launcher.domain

/**
 * Pushes the items of [placed] that [rect] covers along [dir], each just clear of what pushes it,
 * and the items those land on in turn. Returns the new rects of the items that moved, or null
 * when one of them would leave [grid].
 */
fun pushAlong(grid: GridSpec, placed: Map<Long, CellRect>, rect: CellRect, dir: PushDirection): Map<Long, CellRect>? {
    val positions = LinkedHashMap(placed)
    val moved = LinkedHashMap<Long, CellRect>()
    // Each pusher is an id and the rect it holds; the resized rect itself has no id.
    val pushers = ArrayDeque<Pair<Long?, CellRect>>().apply { add(null to rect) }
    while (pushers.isNotEmpty()) {
        val (pusherId, pusher) = pushers.removeFirst()
        // A pusher that has moved on since it was queued pushes from where it is now.
        if (pusherId != null && positions[pusherId] != pusher) continue
        // Scans a snapshot of the ids because positions is rewritten inside the loop, so each item
        // is judged by its latest rect.
        for (id in positions.keys.toList()) {
            val other = positions.getValue(id)
            if (id == pusherId || !other.overlaps(pusher)) continue
            val next = when (dir) {
                // For Left, the item's right edge meets the pusher's left edge: a pusher at cellX
                // 3 and an item with spanX 2 give cellX 1, so the item covers columns 1 and 2.
                PushDirection.Left -> other.copy(cellX = pusher.cellX - other.spanX)
                PushDirection.Up -> other.copy(cellY = pusher.cellY - other.spanY)
                PushDirection.Right -> other.copy(cellX = pusher.right)
                PushDirection.Down -> other.copy(cellY = pusher.bottom)
            }
            // One item out of bounds rejects the whole push, so callers get either every move or
            // none.
            if (next.cellX < 0 || next.cellY < 0 || next.right > grid.columns || next.bottom > grid.rows) return null
            positions[id] = next
            moved[id] = next
            pushers.add(id to next)
        }
    }
    // An item pushed more than once keeps only its last rect here.
    return moved
}
