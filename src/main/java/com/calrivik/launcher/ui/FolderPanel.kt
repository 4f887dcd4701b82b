/*
 * Shows an open folder over home, together with a gesture handler that turns a long press on a
 * child into that child's menu or a drag. The folder is looked up again from state on every
 * composition. A drag that started in this folder and is outside the panel with no landing sets
 * left, which hides the scrim and the panel while the outer box and its gesture handler stay
 * composed. A SideEffect after each composition either lands a drop made inside the panel right
 * away or dismisses the folder.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.FolderActions
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.LauncherDragGestureHandler
import com.calrivik.launcher.ui.components.LocalLauncherDrag
import com.calrivik.launcher.ui.components.dropTarget
import com.calrivik.library.ui.Haptics

/**
 * The open folder [folderId] over home, as [state] holds it now: a scrim whose tap runs [onDismiss]
 * and the folder's panel, whose children are dragged by a long press. A child dragged outside the
 * panel hides it and goes on to home's drop targets; the folder closes once that drag ends, and
 * whenever the folder is no longer on home.
 */
@Composable
fun FolderPanel(
    folderId: Long,
    state: HomeUiState,
    actions: FolderActions,
    onOpenItemMenu: (WorkspaceItem, Rect) -> Unit,
    /** Closes the item menu a long press opened, once the press goes on into a drag. */
    onCloseItemMenu: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The folder is searched for on every page and in the hotseat. If it is missing or not a
    // FOLDER, folder is null, nothing is drawn, and the SideEffect dismisses the panel.
    val folder = (state.pages.values.flatten() + state.hotseat)
        .firstOrNull { it.id == folderId && it.type == LauncherItemType.FOLDER }
    val controller = LocalLauncherDrag.current
    // left becomes true once this folder's drag goes outside the panel. Nothing here sets it back
    // while the composition lives.
    val left = remember { mutableStateOf(false) }
    val panelBounds = remember { mutableStateOf(Rect.Zero) }
    // origin is the outer box's window position, and it is handed to the gesture handler.
    val origin = remember { mutableStateOf(Offset.Zero) }
    val haptics = Haptics(LocalHapticFeedback.current)
    // The handler is rebuilt only when the controller changes. Its long-press callback finds the
    // pressed child among folder.children by the payload's item id and does nothing when no child
    // matches.
    val gestures = remember(controller) {
        LauncherDragGestureHandler({ false }, onCloseItemMenu, null, haptics, controller, null, {}, { payload, bounds ->
            folder?.children?.find { it.id == payload.itemId }?.let { onOpenItemMenu(it, bounds) }
        }, {}, origin)
    }
    val payload = controller.payload
    val ours = payload?.origin == ContainerRef.Folder(folderId)
    // The drag counts as outside when it started in this folder, has no landing yet, and its
    // position is not inside the panel's window bounds. Before the panel is measured, panelBounds
    // is Rect.Zero, which contains no point, so such a drag counts as outside.
    val draggedOutside = ours && controller.landing == null && !panelBounds.value.contains(controller.position)
    // The effect restarts each time draggedOutside flips. FolderDragLeaveEffect receives the flag
    // and the callback that sets left.
    LaunchedEffect(draggedOutside, block = FolderDragLeaveEffect(draggedOutside) { left.value = true })
    // The SideEffect runs after every applied composition, so both checks below see the controller
    // state of that frame.
    SideEffect {
        when {
            // A drop inside the panel lands at once: the panel has no drag layer to animate it.
            ours && !left.value && controller.landing != null -> {
                controller.payload = null
                controller.landing = null
            }
            // `&&` binds tighter than `||`. The panel is dismissed when the folder is gone, or
            // when the drag has left and then either ended (payload cleared) or started landing
            // elsewhere.
            folder == null || left.value && (payload == null || controller.landing != null) -> onDismiss()
        }
    }
    Box(Modifier.fillMaxSize()) {
        // The scrim is drawn only while the panel itself shows, so a drag that has left the panel
        // uncovers home.
        if (folder != null && !left.value) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.scrim.copy(alpha = 0.32f))
                    .clickable(remember { MutableInteractionSource() }, null, onClick = onDismiss)
            )
        }
        // The outer box stays in place even when the panel is hidden, so the same gesture handler
        // instance is kept for the rest of the drag.
        Box(
            Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(32.dp)
                .onGloballyPositioned { origin.value = it.positionInWindow() }
                .pointerInput(gestures, gestures)
        ) {
            if (folder != null && !left.value) {
                Surface(
                    Modifier.onGloballyPositioned { panelBounds.value = it.boundsInWindow() }
                        // Between its children the panel keeps home's targets beneath from the drop.
                        .dropTarget("folder:$folderId", 150, { it.origin == ContainerRef.Folder(folderId) }) { dropped, _ -> dropped.sourceBounds }
                        .clickable(remember { MutableInteractionSource() }, null) {},
                    shape = RoundedCornerShape(24.dp),
                    tonalElevation = 3.dp,
                ) {
                    // FolderPanelContent draws the children, using home's label setting and icon
                    // scale.
                    FolderPanelContent(folder, actions, state.showLabels, state.iconScale, controller, onOpenItemMenu, onDismiss)
                }
            }
        }
    }
}
