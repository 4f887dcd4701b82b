/*
 * Renders the workspace options popup with no item, at the placement it is given. It builds the
 * popup's callbacks from the captured Animatable, scope, popup states, actions and model, and each
 * callback is remembered across recompositions. enterProgress is the raw Animatable value.
 * Properties and dismiss both use ClosePopupThenRun, with kinds 0 and 1, running function and
 * function1 respectively. Remove goes through the widget picker actions, and drag goes through the
 * model and the Float state.
 */
package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WidgetPickerActions
import com.calrivik.launcher.ui.components.PopupPlacement
import kotlinx.coroutines.CoroutineScope

internal class PopupContentHost(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val function: () -> Unit,
    private val actions: WidgetPickerActions,
    private val model: LauncherViewModel,
    private val function1: () -> Any?,
    private val state: MutableState<Long?>,
    private val state1: MutableState<Rect?>,
    private val state2: MutableState<Float>,
) {
    @Composable
    operator fun invoke(placement: PopupPlacement) {
        // Each remember is keyed only on the values listed. The MutableState fields are not keys,
        // so a host built with new state objects but equal keys keeps the callbacks that captured
        // the earlier states.
        val animatableFloatReader = remember(animatable) {
            AnimatableFloatReader(animatable, 2)
        }
        val popupPropertiesAction = remember(scope, animatable, function) {
            ClosePopupThenRun(function, scope, animatable, state, state1, 0)
        }
        val popupRemoveAction = remember(scope, animatable, actions) {
            WidgetPickerOpenOrStyleBuild(actions, scope, animatable, state, state1, 0)
        }
        val popupDragAction = remember(scope, animatable, model) {
            DrawerOpenOrSaveableUpdate(scope, animatable, state, state1, model, state2)
        }
        val closePopupAction = remember(scope, animatable, function1) {
            ClosePopupThenRun(function1, scope, animatable, state, state1, 1)
        }
        WorkspaceOptionsContent(
            item = null,
            placement = placement,
            enterProgress = animatableFloatReader,
            onPropertiesClick = popupPropertiesAction,
            onRemoveClick = popupRemoveAction,
            onDragClick = popupDragAction,
            onDismiss = closePopupAction
        )
    }
}
