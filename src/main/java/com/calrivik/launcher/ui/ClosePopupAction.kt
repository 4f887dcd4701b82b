/*
 * Wraps a popup-close call as a no-argument function so it can be handed out as a callback. Each
 * call passes the captured Animatable, the opened-id state as openedId, the Rect state as
 * positionReady, and the scope to `HomeContent$closePopup`. Kind 1 and every other kind make that
 * same call with the same arguments.
 */
package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope

internal class ClosePopupAction(
    private val scope: CoroutineScope,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val state: MutableState<Long?>,
    private val state1: MutableState<Rect?>,
    private val kind: Byte,
) : () -> Unit {
    override fun invoke() {
        when (kind.toInt()) {
            1 -> `HomeContent$closePopup`(
                animatable = animatable,
                openedId = state,
                positionReady = state1,
                scope = scope
            )

            else -> `HomeContent$closePopup`(
                animatable = animatable,
                openedId = state,
                positionReady = state1,
                scope = scope
            )
        }
    }
}
