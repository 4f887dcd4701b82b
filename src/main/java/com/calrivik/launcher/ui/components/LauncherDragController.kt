/*
 * Keeps one drag at a time in Compose state, so composables that read payload, position, landing
 * or the active target recompose as these change. Sources and targets are plain maps filled by
 * registration. updateTarget reads the targets map on each pointer move, moves the active target
 * and fires the exit and enter callbacks. While payload is null, isDragging is false and
 * updateTarget does nothing.
 */
package com.calrivik.launcher.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/**
 * Drag state shared by the home surface: the dragged [payload], the pointer [position], the
 * [landing] rect the item animates to after a drop, the registered drag [sources] and drop
 * [targets], and the target currently under the pointer. Positions and bounds are in the
 * app window's coordinates.
 */
class LauncherDragController {
    var payload by mutableStateOf<DragPayload?>(null)
    var position by mutableStateOf(Offset.Zero)
    var landing by mutableStateOf<Rect?>(null)
    /**
     * Kept separate from activeTargetKey. The key decides whether the pointer is still on the same
     * target, even when that key has been re-registered with a new DropTarget object.
     */
    var activeTarget by mutableStateOf<DropTarget?>(null)
    var activeTargetKey by mutableStateOf<Any?>(null)

    /** Drag sources by key: their bounds and the payload they give when picked up. */
    val sources = mutableMapOf<Any, Pair<Rect, () -> DragPayload?>>()

    /** Drop targets by key, as registered by [dropTarget]. */
    val targets = mutableMapOf<Any, DropTarget>()

    val isDragging: Boolean get() = payload != null

    /**
     * Makes the accepting target under [position] with the highest priority the active one,
     * calling onExit on the one it replaces and onEnter on the new one; a target the pointer
     * stays on hears onEnter again at each move.
     */
    fun updateTarget(position: Offset) {
        val payload = payload ?: return
        // Rect.contains includes the left and top edges but not the right and bottom ones. A null
        // from accepts counts as a refusal. On equal priority, maxByOrNull keeps the first entry,
        // and mutableMapOf keeps insertion order, so the earliest registered target wins. Example:
        // when targets of priority 1 and 2 are both under the pointer, the priority-2 one becomes
        // active.
        val hit = targets.entries
            .filter { (_, target) -> target.bounds.contains(position) && target.accepts.invoke(payload) == true }
            .maxByOrNull { it.value.priority }
        // This branch is also taken when both keys are null: with no target hit and none active,
        // no callback runs.
        if (hit?.key == activeTargetKey) {
            // Same target: keep its latest registration, whose bounds and callbacks are current.
            activeTarget = hit?.value
            hit?.value?.onEnter?.invoke(payload)
            return
        }
        // Runs before activeTarget changes, so the leaving target hears onExit before the new one
        // hears onEnter. When nothing is hit, both fields are cleared to null.
        activeTarget?.onExit?.invoke()
        activeTarget = hit?.value
        activeTargetKey = hit?.key
        hit?.value?.onEnter?.invoke(payload)
    }
}

/** Keys of the drop bar's targets. */
object LauncherDropTargets {
    const val UNINSTALL = "uninstall"
    const val APP_INFO = "app_info"
    const val ADD_WIDGET = "add_widget"
}
