/*
 * Draws the item being dragged on home as a floating icon that follows the drag controller's
 * position, and animates it into place after a drop. The controller from LocalLauncherDrag is the
 * shared state: its payload says what is dragged, its position where, and its landing where a drop
 * settles. Setting landing starts a glide from the last position to the landing centre. Once the
 * glide finishes, payload and landing are cleared, which ends the drag and removes the icon. The
 * dragged id is mirrored into draggedId on every composition, so the caller can hide the item's
 * own cell.
 */
package com.calrivik.launcher.ui

import android.content.ComponentName
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animate
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.ComponentKey
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.DragLayerAnimation
import com.calrivik.launcher.ui.components.DragLayerScaleBlock
import com.calrivik.launcher.ui.components.ItemIcon
import com.calrivik.launcher.ui.components.LocalLauncherDrag

/**
 * The dragged item, lifted under the finger. [origin] is this layer's window position. After a
 * drop it glides to the controller's landing rect and the drag ends; meanwhile [draggedId] holds
 * the dragged item's id, so its own cell stays hidden.
 */
@Composable
fun HomeDragLayer(state: HomeUiState, origin: Offset, draggedId: MutableState<Long?>) {
    val controller = LocalLauncherDrag.current
    val payload = controller.payload
    // This sits before the early return below, so draggedId also goes back to null once the
    // payload is cleared.
    SideEffect { draggedId.value = payload?.itemId }
    val settled = remember { mutableStateOf<Offset?>(null) }
    val landing = controller.landing
    LaunchedEffect(landing) {
        if (landing == null) return@LaunchedEffect
        val from = controller.position
        // Example: from (100, 200) to a landing centre of (300, 400), a value of 0.5 places the
        // icon at (200, 300).
        animate(0f, 1f) { value, _ -> settled.value = lerp(from, landing.center, value) }
        controller.payload = null
        controller.landing = null
        settled.value = null
    }
    if (payload == null) return
    // The payload's own icon and label; a folder draws its children, so it is taken from home.
    val item = (state.pages.values.flatten() + state.hotseat).firstOrNull { it.id == payload.itemId && it.type == LauncherItemType.FOLDER }
        ?: WorkspaceItem(payload.itemId ?: 0L, payload.type, payload.label, payload.originScreen, payload.origin, payload.rect, 0,
            payload.key ?: payload.shortcut?.let { ComponentKey(ComponentName(it.packageName, ""), it.profileSerial) },
            payload.shortcut?.shortcutId, payload.appWidgetId, null, false, payload.canUninstall, emptyList())
    // Keyed on payload, so each new drag starts a fresh lift from scale 1.
    val lift = remember(payload) { Animatable(1f) }
    LaunchedEffect(lift) { DragLayerAnimation(lift, 1.1f)(this) }
    val size = 64.dp * state.iconScale
    // The window position is made relative to this layer: a finger at (300, 500) with an origin of
    // (0, 80) draws at (300, 420).
    val position = (settled.value ?: controller.position) - origin
    Box(Modifier.size(size).graphicsLayer(DragLayerScaleBlock(LocalDensity.current, position, lift, size))) {
        ItemIcon(item, Modifier.wrapContentHeight(Alignment.Top, unbounded = true), state.iconScale, state.showLabels)
    }
}
