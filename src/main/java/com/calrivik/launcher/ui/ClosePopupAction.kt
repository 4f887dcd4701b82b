package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Callback that closes the popup. Every kind value reaches closePopup with the same animatable,
 * opened-id state, position-ready flag and scope.
 */
private class ClosePopupAction(
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val state: MutableState<String?>,
    private val state1: MutableState<Boolean>,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> closePopup(
                animatable = animatable,
                openedId = state,
                positionReady = state1,
                scope = scope
            )

            else -> closePopup(
                animatable = animatable,
                openedId = state,
                positionReady = state1,
                scope = scope
            )
        }
    }
}
