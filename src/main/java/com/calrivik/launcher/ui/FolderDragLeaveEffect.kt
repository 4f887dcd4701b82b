package com.calrivik.launcher.ui

import kotlinx.coroutines.CoroutineScope

// Calls onDragLeft once a drag has moved outside the folder panel.
internal class FolderDragLeaveEffect(
    private val draggedOutside: Boolean,
    private val onDragLeft: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * draggedOutside is fixed when the effect is built, so each call rechecks nothing.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (draggedOutside) onDragLeft()
    }
}
