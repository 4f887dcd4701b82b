package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WidgetPickerActions
import com.calrivik.launcher.ui.components.PopupPlacement
import kotlinx.coroutines.CoroutineScope

private class PopupContentHost(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val scope: CoroutineScope,
    private val function: () -> Unit,
    private val actions: WidgetPickerActions,
    private val model: LauncherViewModel,
    private val function1: () -> Unit,
    private val state: MutableState<String?>,
    private val state1: MutableState<Boolean>,
    private val state2: MutableState<Long?>,
) {
    @Composable
    operator fun invoke(placement: PopupPlacement) {
        // Each callback is remembered with the values it captures as keys, so it is rebuilt when
        // those change. The state holders are not keys, so replacing only a state instance keeps
        // the old callback.
        val animatableFloatReader = remember(animatable) {
            // Kind 2 falls to the branch that returns the raw animatable value.
            AnimatableFloatReader(animatable, 2)
        }
        val popupPropertiesAction = remember(scope, animatable, function) {
            // Kind 0 wraps the properties callback. The dismiss action below reuses this class
            // with kind 1.
            PopupAnimationAction(function, scope, animatable, state, state1, 0)
        }
        val popupRemoveAction = remember(scope, animatable, actions) {
            PopupActionsCallback(actions, scope, animatable, state, state1, 0)
        }
        val popupDragAction = remember(scope, animatable, model) {
            PopupModelCallback(scope, animatable, state, state1, model, state2)
        }
        val closePopupAction = remember(scope, animatable, function1) {
            PopupAnimationAction(function1, scope, animatable, state, state1, 1)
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
