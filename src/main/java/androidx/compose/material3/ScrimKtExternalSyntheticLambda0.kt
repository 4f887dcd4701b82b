/*
 * Example: with distance 800 px and progress 0.5, an upward step of -80 px gives 0.5 + 80/800 =
 * 0.6; the result is always clamped to 0..1.
 */
package androidx.compose.material3

import androidx.compose.runtime.MutableFloatState
import com.calrivik.launcher.ui.stopSettlingDrawer

/**
 * The drawer swipe's onDrag: a vertical step of the finger in px moves the drawer [progress]
 * (0 closed, 1 open) by the step's share of [distance], upward opening it.
 */
class `ScrimKt$$ExternalSyntheticLambda0`(
    val progress: MutableFloatState,
    val distance: () -> Float,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val delta = (p1 as Number).toFloat()
        // The finger takes over from a settle still running.
        stopSettlingDrawer(progress)
        val travel = distance()
        // With no positive travel, progress is left unchanged rather than divided by zero or a
        // negative.
        if (travel > 0f) {
            progress.floatValue = (progress.floatValue - delta / travel).coerceIn(0f, 1f)
        }
        return Unit
    }
}
