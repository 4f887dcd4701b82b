/*
 * Registers a composable as a drop zone in the drag controller's target map, under a string key.
 * The entry is written each time window bounds are reported, and it is removed when the node
 * leaves composition.
 */
package com.calrivik.launcher.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/** The launcher's drag controller, as held by [LauncherDragControllerKt.LocalLauncherDrag]. */
@Suppress("UNCHECKED_CAST")
val LocalLauncherDrag: ProvidableCompositionLocal<LauncherDragController>
    get() = LauncherDragControllerKt.LocalLauncherDrag as ProvidableCompositionLocal<LauncherDragController>

/**
 * Registers this node with the drag controller as a drop target under [key], with its window
 * bounds after each layout. [onEnter] hears the payload as the pointer enters and moves over it,
 * [onExit] as it leaves. [onDrop] returns the rect the dropped item lands on, or null to refuse
 * the drop.
 */
@Composable
fun Modifier.dropTarget(key: String, priority: Int, accepts: (DragPayload) -> Boolean,
    onEnter: (DragPayload) -> Unit = {}, onExit: () -> Unit = {},
    onDrop: (DragPayload, Offset) -> Rect?): Modifier {
    val controller = LocalLauncherDrag.current
    // The target is unregistered when it leaves composition.
    DisposableEffect(controller, key) {
        // The removal uses the key captured when the effect started, so changing key drops the old
        // entry.
        onDispose { controller.targets.remove(key) }
    }
    // Each bounds report replaces the whole entry, so the latest callbacks and bounds win. Two
    // nodes that share a key overwrite each other's entry.
    return onAppWindowBounds { bounds ->
        controller.targets[key] = DropTarget(bounds, priority, accepts, onDrop, onEnter, onExit)
    }
}
