/*
 * Builds zero-argument suppliers that read a shared MutableState only when invoked. One gives a
 * workspace item's merge progress as a float; the other gives the DragPayload for that item when
 * it is dragged from the hotseat. The state holds a MergeCandidate in the first case and a Rect in
 * the second, and invoke casts it to match.
 */
package com.calrivik.launcher.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.DragPayload

/**
 * classId 0: merge progress of [WorkspaceItem] against the current merge candidate.
 * classId 1: drag payload for a hotseat item.
 */
class MergeProgressOrHotseatPayload : () -> Any? {
    private val classId: Byte
    /**
     * Untyped because the two uses store different value types. A state holding the wrong type
     * throws ClassCastException on invoke.
     */
    private val `$state`: MutableState<*>
    private val `$item`: WorkspaceItem

    /**
     * Both constructors take the same types, and only the parameter order picks classId. Swapping
     * the arguments at a call site silently switches the behavior.
     */
    constructor(state: MutableState<*>, item: WorkspaceItem) {
        classId = 0
        `$state` = state
        `$item` = item
    }

    constructor(item: WorkspaceItem, state: MutableState<*>) {
        classId = 1
        `$item` = item
        `$state` = state
    }

    override fun invoke(): Any? {
        return when (classId.toInt()) {
            0 -> {
                // Only the candidate targeting this item contributes progress
                val candidate = (`$state`.value as MergeCandidate?)?.takeIf { it.id == `$item`.id }
                // Gives 0f both when no candidate is set and when the candidate targets a
                // different item.
                candidate?.progress ?: 0.0f
            }
            else -> {
                // $state is read when invoked, not when built, so the latest preview rect is used.
                // It is Rect.Zero when the state holds null.
                DragPayload(
                    itemId = `$item`.id,
                    type = `$item`.type,
                    label = `$item`.label,
                    key = `$item`.key,
                    canUninstall = `$item`.canUninstall,
                    rect = CellRect(`$item`.rank),
                    origin = ContainerRef.Hotseat,
                    sourceBounds = (`$state`.value as Rect?) ?: Rect.Zero,
                )
            }
        }
    }
}
