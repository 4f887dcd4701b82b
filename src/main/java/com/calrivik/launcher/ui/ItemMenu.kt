/*
 * Builds the menu shown for a long-pressed home item and the card it sits in. ItemMenuContent lays
 * out one ShortcutRow per shortcut, then App info, then Remove for widgets and Uninstall when
 * allowed, all inside a PopupCard. Each row's graphicsLayer gets the row's index, and the card and
 * all rows read the same enterProgress, so the card grows from its caret while the rows appear in
 * order. ShortcutRow also registers itself with the drag controller, so a shortcut can be dragged
 * out onto home. Uninstall goes through a confirmation dialog held in local state.
 */
@file:JvmName("HomePageKt")
@file:JvmMultifileClass
@file:Suppress("UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.ItemMenuActions
import com.calrivik.launcher.platform.ItemMenuUiState
import com.calrivik.launcher.platform.ShortcutEntry
import com.calrivik.launcher.ui.components.DragPayload
import com.calrivik.launcher.ui.components.LauncherDragGestureHandler
import com.calrivik.launcher.ui.components.LocalLauncherDrag
import com.calrivik.launcher.ui.components.PopupPlacement
import com.calrivik.launcher.ui.components.onAppWindowBounds
import com.calrivik.library.ui.ConfirmDialog
import com.calrivik.library.ui.DropdownMenuItem
import com.calrivik.library.ui.Haptics

/**
 * The long-press menu of [ItemMenuUiState.item]: its app's shortcuts, then App info and, when the
 * app can be uninstalled, Uninstall behind a confirmation. The menu grows out of the anchor at
 * [placement] as [enterProgress] goes from 0 to 1, its rows fading in one after another. Every
 * action closes the menu through [onDismiss].
 */
@Composable
fun ItemMenuContent(
    state: ItemMenuUiState,
    actions: ItemMenuActions,
    modifier: Modifier,
    placement: PopupPlacement,
    enterProgress: () -> Float,
    onDismiss: () -> Unit,
) {
    // With no item there is no menu: nothing is drawn and the confirmation cannot open.
    val item = state.item ?: return
    // This lives only while this menu is composed, so a menu composed anew starts with the dialog
    // hidden.
    var confirmUninstall by remember { mutableStateOf(false) }
    PopupCard(modifier.width(240.dp), placement, enterProgress) {
        Column(Modifier.padding(vertical = 8.dp)) {
            state.shortcuts.forEachIndexed { index, entry ->
                ShortcutRow(entry, actions, index, enterProgress, onDismiss)
            }
            if (state.shortcuts.isNotEmpty()) HorizontalDivider(Modifier.padding(vertical = 4.dp))
            // Row indices continue after the shortcuts: with three shortcuts, App info is row 3
            // and Remove or Uninstall is row 4.
            val rows = state.shortcuts.size
            DropdownMenuItem(
                text = { Text("App info") },
                onClick = AppInfoOrUninstall(actions, item, onDismiss, 0) as () -> Unit,
                modifier = Modifier.graphicsLayer(MenuRowEnterOrPrefetchOrInsert(enterProgress, rows, 0) as GraphicsLayerScope.() -> Unit),
                leadingIcon = { Icon(Icons.Filled.Info, null) },
                enabled = true,
                contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
            )
            // A widget is taken off home (its id released); it has nothing to uninstall.
            if (item.type == LauncherItemType.APPWIDGET) {
                DropdownMenuItem(
                    text = { Text("Remove") },
                    onClick = AppInfoOrUninstall(actions, item, onDismiss, 1) as () -> Unit,
                    modifier = Modifier.graphicsLayer(MenuRowEnterOrPrefetchOrInsert(enterProgress, rows + 1, 0) as GraphicsLayerScope.() -> Unit),
                    leadingIcon = { Icon(Icons.Filled.Delete, null) },
                    enabled = true,
                    contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
                )
            }
            // Uninstall only raises the confirmation; the action itself runs from the dialog's
            // confirm button.
            if (state.canUninstall) {
                DropdownMenuItem(
                    text = { Text("Uninstall") },
                    onClick = { confirmUninstall = true },
                    modifier = Modifier.graphicsLayer(MenuRowEnterOrPrefetchOrInsert(enterProgress, rows + 1, 0) as GraphicsLayerScope.() -> Unit),
                    leadingIcon = { Icon(Icons.Filled.Delete, null) },
                    enabled = true,
                    contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
                )
            }
        }
    }
    // The dialog is composed outside the card, so the card's grow and fade do not apply to it.
    // Dismissing the dialog only hides it and leaves the menu open.
    if (confirmUninstall) {
        ConfirmDialog(
            title = "Uninstall ${item.label}?",
            onDismiss = { confirmUninstall = false },
            onConfirm = AppInfoOrUninstall(actions, item, onDismiss, 1) as () -> Unit,
            confirmLabel = "Uninstall",
            text = "${item.label} and its data will be removed from this device.",
            danger = true,
        )
    }
}

/** A long-press popup's card: it grows and fades in from its caret as [enterProgress] goes to 1. */
@Composable
internal fun PopupCard(modifier: Modifier, placement: PopupPlacement, enterProgress: () -> Float, content: @Composable () -> Unit) {
    Surface(
        modifier.graphicsLayer {
            // Progress is read inside the layer block, so each change is applied when the layer
            // updates.
            val progress = enterProgress()
            alpha = progress
            // Scale runs from 0.9 to 1: a progress of 0.5 gives a scale of 0.95 and an alpha of
            // 0.5.
            scaleX = 0.9f + 0.1f * progress
            scaleY = scaleX
            // The origin is a fraction of the card's width: a caret at 60 on a 240-wide card gives
            // 0.25. It sits on the bottom edge when the card is above the anchor, and on the top
            // edge otherwise.
            transformOrigin = TransformOrigin(placement.caretX / size.width, if (placement.above) 1f else 0f)
        },
        shape = RoundedCornerShape(16.dp),
        tonalElevation = 3.dp,
        shadowElevation = 6.dp,
        content = content,
    )
}

/**
 * One of the app's shortcuts, the [index]th row of the menu: a tap starts it, the button beside
 * it pins it to home; either then closes the menu through [onDismiss]. Long-pressed, it can be
 * dragged to a cell of home.
 */
@Composable
fun ShortcutRow(entry: ShortcutEntry, actions: ItemMenuActions, index: Int, enterProgress: () -> Float, onDismiss: () -> Unit) {
    // Long-pressed and dragged, the row hands its shortcut to the launcher's drag, to be pinned where it drops.
    val controller = LocalLauncherDrag.current
    // Holds the row's latest window bounds, which are handed with the entry to the payload factory
    // registered below.
    val bounds = remember { mutableStateOf(Rect.Zero) }
    // Holds the row's window top-left, which is given to the drag handler as its origin.
    val origin = remember { mutableStateOf(Offset.Zero) }
    val feedback = LocalHapticFeedback.current
    // Remembered per controller and haptics, so the gesture handler survives recomposition.
    val drag = remember(controller, feedback) {
        LauncherDragGestureHandler({ false }, {}, null, Haptics(feedback), controller, null, {}, { _, _ -> }, {}, origin)
    }
    // Keyed on the entry: the row's source entry is removed when the row leaves composition or
    // shows another shortcut.
    DisposableEffect(controller, entry) { onDispose { controller.sources.remove(entry) } }
    // Bounds are recorded before pointer input. The same drag object is both the key and the
    // handler of pointerInput, so a new handler restarts gesture detection.
    Row(
        Modifier
            .fillMaxWidth()
            .onAppWindowBounds {
                bounds.value = it
                origin.value = it.topLeft
                controller.sources[entry] = it to HomeActionCallback(2, bounds, entry) as () -> DragPayload?
            }
            .pointerInput(drag, drag)
            .graphicsLayer(MenuRowEnterOrPrefetchOrInsert(enterProgress, index, 0) as GraphicsLayerScope.() -> Unit)
            .clickable(onClick = ShortcutLaunchOrPin(actions, entry, onDismiss, 0) as () -> Unit)
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes the width left by the button and is ellipsized, so a long label never
        // pushes the add button out.
        Text(
            entry.label,
            Modifier.weight(1f),
            style = MaterialTheme.typography.bodyLarge,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        IconButton(onClick = ShortcutLaunchOrPin(actions, entry, onDismiss, 1) as () -> Unit) {
            Icon(Icons.Filled.Add, "Add ${entry.label} to home")
        }
    }
}
