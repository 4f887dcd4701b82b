/*
 * Shows the home screen's long-press popup over a dim scrim and closes it again. A single
 * Animatable drives the popup: one reader of it gives the scrim's alpha, and another gives the
 * menu's enter progress. The popup exists while anchor holds a rect, and itemId chooses between an
 * item's menu and the workspace options. Closing animates out first and only then clears itemId
 * and anchor, which removes the popup. The popup also closes itself after a shortcut dragged out
 * of its menu is dropped.
 */
@file:JvmName("HomePageKt")
@file:JvmMultifileClass
@file:Suppress("UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.platform.ItemMenuActions
import com.calrivik.launcher.platform.ItemMenuUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WidgetPickerActions
import com.calrivik.launcher.ui.components.LauncherPopup
import com.calrivik.launcher.ui.components.LocalLauncherDrag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The long-press popup of the home screen, shown while [anchor] holds a rect in window
 * coordinates: the menu of the item [itemId] names, or the workspace options when it names none.
 * A dim scrim covers the screen behind it; a tap on the scrim or back closes it.
 */
@Composable
fun HomePopup(
    popup: Animatable<Float, AnimationVector1D>,
    anchor: MutableState<Rect?>,
    itemId: MutableState<Long?>,
    itemMenuState: ItemMenuUiState,
    itemMenuActions: ItemMenuActions,
    model: LauncherViewModel,
    widgetPickerActions: WidgetPickerActions,
    drawerProgress: MutableState<Float>,
    onOpenSettings: () -> Unit,
) {
    // Without an anchor nothing is composed, not even the BackHandler, so back is not caught while
    // the popup is hidden.
    val rect = anchor.value ?: return
    val scope = rememberCoroutineScope()
    val close = remember(scope, popup) { ClosePopupAction(scope, popup, itemId, anchor, 0) }
    val dim = remember(popup) { AnimatableFloatReader(popup, 0) }
    val progress = remember(popup) { AnimatableFloatReader(popup, 2) }
    BackHandler(onBack = close)
    // A shortcut dragged out of the item menu: the menu fades away as the drag starts, and closes when it ends.
    val controller = LocalLauncherDrag.current
    // Keyed on controller, this runs once per popup. It waits until the drag payload carries a
    // shortcut, plays openMenuAnimation with 1, then waits for the drag to end before closing.
    // Leaving composition cancels it.
    LaunchedEffect(controller) {
        snapshotFlow { controller.payload?.shortcut }.first { it != null }
        openMenuAnimation(popup, 1)
        snapshotFlow { controller.isDragging }.first { !it }
        close()
    }
    Box(
        Modifier
            .fillMaxSize()
            .drawBehind { drawRect(Color.Black.copy(alpha = dim())) }
            .pointerInput(close) { detectTapGestures { close() } }
    )
    LauncherPopup(rect, Modifier, 8.dp, 16.dp) { placement ->
        if (itemId.value != null) {
            ItemMenuContent(itemMenuState, itemMenuActions, Modifier, placement, progress, close)
        } else {
            // Remembered on every input it captures, so the options host is rebuilt only when one
            // of them changes.
            val options = remember(popup, scope, model, widgetPickerActions, onOpenSettings, drawerProgress) {
                PopupContentHost(popup, scope, onOpenSettings, widgetPickerActions, model,
                    HomePageViewModelAction(model, 0), itemId, anchor, drawerProgress)
            }
            options(placement)
        }
    }
}

/**
 * Closes the long-press popup: it animates out, then [openedId] (the item whose menu it shows) and
 * [positionReady] (the anchor it is placed at) are cleared, which takes it away. An open started
 * meanwhile cancels the animation, and with it the clearing.
 */
fun `HomeContent$closePopup`(animatable: Animatable<*, *>, openedId: MutableState<*>, positionReady: MutableState<*>, scope: CoroutineScope) {
    // The clearing runs only after openMenuAnimation returns in this coroutine. The unchecked
    // casts need a Float Animatable and two nullable states, since null is written to both states.
    scope.launch {
        openMenuAnimation(animatable as Animatable<Float, AnimationVector1D>, 1)
        (openedId as MutableState<Any?>).value = null
        (positionReady as MutableState<Any?>).value = null
    }
}
