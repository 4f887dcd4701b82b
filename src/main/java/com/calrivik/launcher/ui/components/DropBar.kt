/*
 * Shows a row of three drop targets at the bottom of the screen while the drag controller reports
 * a drag in progress. Each target records its own window bounds. The hover fill tests the
 * controller's pointer position against those bounds, and the drop handler tests the release
 * position against them. A drop that passes hands the payload's item id or component key to the
 * caller's callback, and the target's bounds go back to the drag system.
 */
@file:JvmName("DropBarKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.ComponentKey

/**
 * Bottom bar of drop targets, shown while a drag is in progress.
 */
@Composable
fun DropBar(controller: LauncherDragController, onUninstall: (Long) -> Unit, onAppInfo: (Long) -> Unit,
    onAddWidget: (ComponentKey) -> Unit, modifier: Modifier = Modifier) {
    // The bar enters and leaves with AnimatedVisibility's default transitions whenever isDragging
    // flips; each target reads its controller from LocalLauncherDrag, not from this parameter.
    AnimatedVisibility(controller.isDragging, modifier = modifier) {
        DropBarContent(controller,
            onUninstall, onAppInfo, onAddWidget)
    }
}

@Composable
private fun DropBarContent(controller: LauncherDragController, onUninstall: (Long) -> Unit, onAppInfo: (Long) -> Unit,
    onAddWidget: (ComponentKey) -> Unit) {
    Row(Modifier.fillMaxWidth().navigationBarsPadding().padding(8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
        // Only Uninstall supplies an accepts check, limited to payloads with canUninstall; the
        // other two accept every payload. Uninstall and App info forward itemId and Add widget
        // forwards key, and a null value skips the callback.
        DropBarTarget(LauncherDropTargets.UNINSTALL, "Uninstall", {
            Icon(Icons.Default.Delete, null)
        }, onDrop = { it.itemId?.let(onUninstall) }, accepts = { it.canUninstall })
        DropBarTarget(LauncherDropTargets.APP_INFO, "App info", {
            Icon(Icons.Default.Info, null)
        }, onDrop = { it.itemId?.let(onAppInfo) })
        DropBarTarget(LauncherDropTargets.ADD_WIDGET, "Add widget", {
            Icon(Icons.Default.Add, null)
        }, onDrop = { it.key?.let(onAddWidget) })
    }
}

@Composable
fun DropBarTarget(targetId: String, label: String, icon: @Composable () -> Unit,
    onDrop: (DragPayload) -> Unit, accepts: (DragPayload) -> Boolean = { true }) {
    val controller = LocalLauncherDrag.current
    // Starts as Rect.Zero, which contains no point, so before the first bounds report the target
    // neither highlights nor takes a drop.
    val bounds = remember { mutableStateOf(Rect.Zero) }
    val errorContainer = MaterialTheme.colorScheme.errorContainer
    val surfaceContainerHigh = MaterialTheme.colorScheme.surfaceVariant
    val shape = RoundedCornerShape(24.dp)
    // Highlighted while the drag pointer is over this target's window bounds
    val fillModifier = Modifier.clip(shape).drawBehind {
        // Every target hovers in errorContainer, not only Uninstall.
        val hovered = controller.isDragging && bounds.value.contains(controller.position)
        drawRect(if (hovered) errorContainer else surfaceContainerHigh)
    }
    // Widgets are refused, so they return to where they were. Other items reach onDrop only if the
    // release point lies inside this target's last reported bounds.
    val dropModifier = fillModifier
        .dropTarget(targetId, 100, accepts) { payload, position ->
            // The item lands on this target when it takes the drop.
            val key = payload.key
            // A non-null key is needed even for Uninstall and App info, which forward itemId, so a
            // payload with an itemId but no key is never delivered.
            if (payload.type != LauncherItemType.APPWIDGET && key != null && bounds.value.contains(position)) {
                onDrop(payload)
                bounds.value
            } else null
        }
        .onAppWindowBounds { bounds.value = it }
    // Padding comes after onAppWindowBounds in the chain, so the filled and hit-tested area
    // includes the 8dp inset around icon and label.
    Row(dropModifier.padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically) {
        icon()
        Text(
            label,
            modifier = Modifier.padding(start = 4.dp),
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
