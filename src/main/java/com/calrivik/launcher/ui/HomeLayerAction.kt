/*
 * Applies one of three effects driven by a 0..1 float state. At progress 0.5, kind 1 shifts the
 * layer down by half its height at alpha 0.5. Kind 2 resets progress to 0. Other kinds scale to
 * 0.96 at alpha 0.5.
 */
package com.calrivik.launcher.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class HomeLayerAction(
    private val state: MutableFloatState,
    private val kind: Byte,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind.toInt()) {
            1 -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                graphicsLayerScope.translationY = graphicsLayerScope.size.height * (1f - state.floatValue)
                graphicsLayerScope.alpha = state.floatValue
            }

            // p1 is never cast in this branch, so any argument, including null, is accepted.
            2 -> state.floatValue = 0f
            else -> {
                val graphicsLayerScope = p1 as GraphicsLayerScope
                graphicsLayerScope.scaleX = 1f - state.floatValue * 0.07999998f
                graphicsLayerScope.scaleY = 1f - state.floatValue * 0.07999998f
                graphicsLayerScope.alpha = 1f - state.floatValue
            }
        }
    }
}
