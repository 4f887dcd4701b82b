/*
 * Turns the hotseat row into a drop target by mapping the drop point's x to one of several
 * equal-width slots and committing the move there.
 */
package com.calrivik.launcher.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.ui.components.dropTarget
import com.calrivik.launcher.ui.components.onAppWindowBounds

/**
 * Makes the favourites row a drop target: an item dropped on it moves into the slot under the
 * drop point, the items from that slot on shift along, and a full row sends its last item to the
 * desktop. Widgets and items not yet on home are refused.
 */
@Composable
fun Modifier.hotseatDropTarget(state: HomeUiState, vm: LauncherViewModel): Modifier {
    // Filled in by onAppWindowBounds below. While it is still null, before the first layout, every
    // drop is refused.
    val bounds = remember { mutableStateOf<Rect?>(null) }
    return dropTarget("hotseat", 1, { it.itemId != null && it.type != LauncherItemType.APPWIDGET }) { payload, point ->
        val row = bounds.value
        val id = payload.itemId
        if (row == null || id == null) return@dropTarget null
        // There is always at least one slot, so the division below is never by zero.
        val slots = state.grid.hotseatSlots.coerceAtLeast(1)
        val slotWidth = row.width / slots
        // Example: a 500px row with 5 slots has 100px slots. A point 250px from its left is slot
        // 2, and the returned rect spans 200 to 300px.
        val slot = ((point.x - row.left) / slotWidth).toInt().coerceIn(0, slots - 1)
        vm.commitMove(id, ContainerRef.Hotseat, 0, CellRect(slot), slot, emptyMap())
        Rect(row.left + slot * slotWidth, row.top, row.left + (slot + 1) * slotWidth, row.bottom)
    }.onAppWindowBounds { bounds.value = it }
}
