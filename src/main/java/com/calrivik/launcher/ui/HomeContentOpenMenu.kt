package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import com.calrivik.library.ui.Motion
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Popup animation chosen by [classId]:
 * 0 and 3: snap to 0f, then animate to 1f over 150 ms with EmphasizedDecelerate.
 * 1: animate to 0f with the default spec.
 * 2: snap to 0f, then animate to 1f over 200 ms with EmphasizedDecelerate.
 * Any other value: animate to 1f over 285 ms with Decelerate.
 */
suspend fun openMenuAnimation(
    anim: Animatable<Float, AnimationVector1D>,
    classId: Byte
) {
    when (classId.toInt()) {
        0, 3 -> {
            // Snapping first makes the popup always open from 0f, whatever its current value.
            anim.snapTo(0f)
            anim.animateTo(1f, tween(150, easing = Motion.EmphasizedDecelerate))
        }
        // No snap: the close continues from the current value.
        1 -> anim.animateTo(0f)
        2 -> {
            anim.snapTo(0f)
            anim.animateTo(1f, tween(200, easing = Motion.EmphasizedDecelerate))
        }
        else -> anim.animateTo(1f, tween(285, easing = Motion.Decelerate))
    }
}

/** The coroutine that runs [openMenuAnimation] of [kind] on [popup]; [continuation] is unused. */
class HomeContentOpenMenu(
    val popup: Animatable<*, *>,
    val continuation: Continuation<*>?,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        openMenuAnimation(popup as Animatable<Float, AnimationVector1D>, kind)
    }
}
