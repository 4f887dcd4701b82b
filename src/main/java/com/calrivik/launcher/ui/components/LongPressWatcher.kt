package com.calrivik.launcher.ui.components

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * Follows [down] until it lifts, disappears or moves beyond [slop] on either axis, summing its
 * movement and feeding [velocity]; sets [moved] when the slop is exceeded.
 */
internal suspend fun AwaitPointerEventScope.awaitLongPressOrMove(
    totalDx: Ref.FloatRef, totalDy: Ref.FloatRef, velocity: VelocityTracker,
    slop: Float, moved: Ref.BooleanRef, down: PointerInputChange,
) {
    while (true) {
        val event = awaitPointerEvent(PointerEventPass.Initial)
        // A vanished pointer returns with moved left unset.
        val change = event.changes.firstOrNull { it.id == down.id } ?: return
        // Deltas are summed, so slop applies to net travel since the press, not to single steps.
        totalDx.element += change.position.x - change.previousPosition.x
        totalDy.element += change.position.y - change.previousPosition.y
        velocity.addPointerInputChange(change)
        if (!change.pressed) return
        // Slop is tested per axis, so a diagonal move must travel farther than a straight one
        // before it counts.
        if (abs(totalDx.element) > slop || abs(totalDy.element) > slop) {
            moved.element = true
            return
        }
    }
}
