/*
 * Runs one of two actions by classId: branch 0 applies predictive-back scaling to a sheet child's
 * graphics layer, and any other id multiplies an Int by value0 and truncates, so 0.5 times 7 gives
 * 3.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.material3

import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

class BottomSheetKtLambda17(
    private val value0: Float,
    private val classId: Byte
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? =
        when (classId.toInt()) {
            0 ->
                with(p1 as ReusableGraphicsLayerScope) {
                    val scaleX = calculateSheetPredictiveBackScaleX(value0)
                    val scaleY = calculateSheetPredictiveBackScaleY(value0)
                    // scaleY becomes the ratio of the two computed scales, falling back to 1 when
                    // the vertical scale is zero so there is no division by zero.
                    this.scaleY = if (scaleY == 0f) 1f else scaleX / scaleY
                    transformOrigin = PredictiveBackChildTransformOrigin
                    Unit
                }
            else -> (value0 * (p1 as Int)).toInt()
        }
}
