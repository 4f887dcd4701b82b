/*
 * Reading lift.value inside the layer block means the layer is updated as the animation runs,
 * without recomposing the caller.
 */
package com.calrivik.launcher.ui.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/** Graphics layer block: offsets by [position] minus half of [size] and scales by [lift] about the center. */
class DragLayerScaleBlock(
    private val density: Density,
    private val position: Offset,
    private val lift: Animatable<Float, AnimationVector1D>,
    private val size: Dp,
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        // Size is taken as a square side: 64 dp at density 2 gives 128 px, half 64, so position
        // (200, 300) translates to (136, 236).
        val half = with(density) { size.toPx() } / 2f
        scope.translationX = position.x - half
        scope.translationY = position.y - half
        scope.scaleX = lift.value
        scope.scaleY = lift.value
        // A center origin keeps the scaled square centered on position rather than growing from
        // its top-left corner.
        scope.transformOrigin = TransformOrigin.Center
    }
}
