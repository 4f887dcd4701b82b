/*
 * Suspend lambda object that animates a lift value to a target over 150 ms with an
 * emphasized-decelerate curve.
 */
package com.calrivik.launcher.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import com.calrivik.library.ui.Motion
import kotlinx.coroutines.CoroutineScope

/** Animates [lift] to [lifted]. */
class DragLayerAnimation(
    private val lift: Animatable<Float, AnimationVector1D>,
    private val lifted: Float,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // animateTo suspends until the target is reached, or until another animation on the same
        // Animatable cancels it.
        lift.animateTo(lifted, tween(durationMillis = 150, easing = Motion.EmphasizedDecelerate))
    }
}
