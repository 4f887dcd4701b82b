/*
 * Lays out the hotseat row and wires each of its items into the shared drag controller. The
 * file-level JvmName and JvmMultifileClass annotations merge these top-level functions with those
 * of other files into one HomePageKt class. On every layout, each item records its window bounds
 * and registers them, with a payload factory, in the controller's sources under its id. That entry
 * is removed when the item leaves composition. A tap launches the item from those bounds, and the
 * row itself is a drop target through hotseatDropTarget.
 */
@file:JvmName("HomePageKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellLayout
import com.calrivik.launcher.ui.components.ItemIcon
import com.calrivik.launcher.ui.components.DragPayload
import com.calrivik.launcher.ui.components.LocalLauncherDrag
import com.calrivik.launcher.ui.components.cell

/**
 * The favourites row: one slot per [GridSpec.hotseatSlots], each item in the slot of its rank. A
 * tap starts the item from its icon's bounds; a long press, when [liftable], lifts it through
 * [onCornerLift] with the same bounds.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun Hotseat(state: HomeUiState, vm: LauncherViewModel, liftable: Boolean, onCornerLift: (WorkspaceItem, Rect) -> Unit) {
    val slots = state.grid.hotseatSlots
    // One row tall: the icon at its scale, its padding, and the label when labels are shown.
    val rowHeight = 48.dp * state.iconScale + 8.dp + if (state.showLabels) 24.dp else 0.dp
    val controller = LocalLauncherDrag.current
    CellLayout(GridSpec(slots, 1, slots), Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp).height(rowHeight).hotseatDropTarget(state, vm), {}) {
        for (item in state.hotseat) {
            // Keyed by id, so each item keeps its own remembered bounds and source entry when the
            // hotseat is reordered.
            key(item.id) {
                val bounds = remember { mutableStateOf(Rect.Zero) }
                // Keyed on both controller and id, so the stale entry is removed if either
                // changes, as well as when the item leaves.
                DisposableEffect(controller, item.id) { onDispose { controller.sources.remove(item.id) } }
                Box(
                    Modifier
                        .cell(CellRect(item.rank))
                        .onGloballyPositioned {
                            bounds.value = it.boundsInWindow()
                            controller.sources[item.id] = bounds.value to MergeProgressOrHotseatPayload(item, bounds) as () -> DragPayload?
                        }
                        .combinedClickable(
                            onLongClick = if (liftable) ({ onCornerLift(item, bounds.value) }) else null,
                        ) {
                            // The float bounds are truncated to whole pixels for the launch call.
                            val b = bounds.value
                            vm.launch(item, b.left.toInt(), b.top.toInt(), b.right.toInt(), b.bottom.toInt())
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    ItemIcon(item, Modifier, state.iconScale, state.showLabels)
                }
            }
        }
    }
}
