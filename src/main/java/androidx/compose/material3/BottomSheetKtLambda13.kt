/*
 * Groups six single-argument actions behind one Function1. Each invoke picks a branch from
 * classId, casts value0 and the argument p1 as that branch needs, and uses value1 as its single
 * Float input. The branches set predictive-back scale on a sheet's graphics layer, advance a
 * Transition from frame time, publish progress range semantics, gate a drag by orientation and
 * threshold, place a Placeable at a horizontal offset, and build a ContentTransform with a
 * z-index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")
@file:OptIn(ExperimentalMaterial3Api::class)

package androidx.compose.material3

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TransitionState
import androidx.compose.foundation.GestureState
import androidx.compose.foundation.gestures.DraggableGestureConnection
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.unit.Dp
import com.calrivik.library.util.privateField
import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong

class BottomSheetKtLambda13(
    private val value0: Any?,
    private val value1: Float,
    private val classId: Byte
) : Function1<Any?, Any?> {

    /**
     * Takes the same values with the Float first; only the argument order differs.
     */
    constructor(
        value1: Float,
        value0: Any?,
        classId: Byte
    ) : this(value0, value1, classId)

    override fun invoke(p1: Any?): Any? =
        when (classId.toInt()) {
            0 -> {
                value0 as androidx.compose.material3.SheetState
                with(p1 as ReusableGraphicsLayerScope) {
                    val sheetOffset = value0.anchoredDraggableState.offset
                    val sheetHeight = size.height
                    // Nothing changes while the offset or height is NaN or the height is zero,
                    // which would leave the pivot division undefined.
                    if (!sheetOffset.isNaN() && !sheetHeight.isNaN() && sheetHeight != 0f) {
                        val sheetScaledWidth = calculateSheetPredictiveBackScaleX(value1)
                        val sheetScaledHeight = calculateSheetPredictiveBackScaleY(value1)

                        scaleX = sheetScaledWidth
                        scaleY = sheetScaledHeight
                        // The vertical pivot is (offset + height) / height, so an offset of 200
                        // with a height of 800 gives 1.25, a pivot a quarter of the height below
                        // the layer's bottom.
                        transformOrigin =
                            TransformOrigin(0.5f, (sheetOffset + sheetHeight) / sheetHeight)
                    }
                    Unit

                }
            }
            1 -> {
                value0 as androidx.compose.animation.core.Transition<Any?>
                with(value0) {

                    // A seeking transition ignores the frame time in p1 entirely.
                    if (!isSeeking) {
                        // Long.MIN_VALUE marks an unset start, so the first frame records its own
                        // time as the start and marks the transition state as running.
                        if (startTimeNanos == Long.MIN_VALUE) {
                            startTimeNanos = p1 as Long
                            (privateField("transitionState") as TransitionState<*>).isRunning = true
                        }

                        // Elapsed time is divided by value1 and rounded, so 1,000,000 elapsed with
                        // value1 of 2 gives 500,000; with value1 of 0 the raw elapsed time is
                        // used, and onFrame is told so through its second argument.
                        val playTime =
                            ((p1 as Long) - startTimeNanos)
                                .let {
                                    if (value1 != 0f) (it.toDouble() / value1).roundToLong()
                                    else it
                                }
                        playTimeNanos = playTime
                        onFrame(playTime, value1 == 0f)
                    }
                    Unit

                }
            }
            2 -> {
                value0 as ClosedFloatingPointRange<Float>
                val receiver = p1 as SemanticsPropertyReceiver
                // The value is clamped into the range before publishing, so 1.3 in 0..1 is
                // reported as 1.
                receiver.set(
                    SemanticsProperties.ProgressBarRangeInfo,
                    ProgressBarRangeInfo(value1.coerceIn(value0), value0)
                )
                Unit
            }
            3 -> {
                value0 as Ref.BooleanRef
                with(value0) {
                        val dragIntercepted = p1 as DraggableGestureConnection

                        // Only a gesture still in Waiting can be newly intercepted: a horizontal
                        // connection needs value1 of at most 30, a vertical one needs more than 30
                        // up to 90, and a null orientation never qualifies.
                        val isGestureStarted = dragIntercepted.gestureState == GestureState.Waiting
                        val isInDragThreshold =
                            when {
                                dragIntercepted.orientation != null -> {
                                    when (dragIntercepted.orientation!!) {
                                        Orientation.Horizontal -> value1 <= 30F
                                        Orientation.Vertical -> value1 > 30F && value1 <= 90F
                                    }
                                }
                                else ->
                                    false
                            }
                        // element is sticky, staying true once set, and the branch returns its
                        // negation, so every later call answers false.
                        element = (isGestureStarted && isInDragThreshold) || element
                        !element
                    }
            }
            4 -> {
                value0 as androidx.compose.ui.layout.Placeable
                val placeable1 = p1 as Placeable.PlacementScope
        with(placeable1) {

            // value1 is treated as a Dp and rounded to pixels for x; y and the z-index are 0.
            value0.place(Dp(value1).roundToPx(), 0, 0f)

        }
                Unit

            }
            else -> {
                value0 as Function1<AnimatedContentTransitionScope<Any?>, ContentTransform>
                val scope = p1 as AnimatedContentTransitionScope<Any?>
                // The transform function is evaluated twice, once for the enter and once for the
                // exit; value1 becomes the target z-index, with no size transform.
                ContentTransform(
                    value0(scope).targetContentEnter,
                    value0(scope).initialContentExit,
                    value1,
                    null,
                )
            }
        }
}
