/*
 * Each call reads the Animatable's current value; kind 0 returns it times 0.32 (1f gives 0.32f),
 * and any other kind returns it unchanged.
 */
package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

internal class AnimatableFloatReader(
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val kind: Byte,
) : () -> Float {
    override fun invoke(): Float {
        return when (kind.toInt()) {
            0 -> animatable.value * 0.32f
            else -> animatable.value
        }
    }
}
