/*
 * Suspend helpers for pointer-input gestures. Each follows one pointer, matched by the id of its
 * down event, and reads events in the Initial pass so it sees them before children do. awaitPress
 * decides between a long-press and a move and returns a Press carrying the travel and a
 * VelocityTracker. trackVerticalSwipe takes that Press and continues the gesture. swallow and
 * trackFastScroll consume everything until release.
 */
package com.calrivik.launcher.ui.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import com.calrivik.library.ui.Haptics
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/** Consumes [down] and every later change of its pointer until it lifts, so children never see them. */
internal suspend fun AwaitPointerEventScope.swallow(down: PointerInputChange) {
    down.consume()
    while (true) {
        // The loop also ends when the pointer no longer appears in an event.
        val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id } ?: return
        change.consume()
        if (!change.pressed) return
    }
}

/**
 * Waits up to [longPressMs] for [down] to lift or move beyond [slop]. The press counts as a
 * long-press when the time runs out first.
 */
internal suspend fun AwaitPointerEventScope.awaitPress(down: PointerInputChange, slop: Float, longPressMs: Long): Press {
    // These Ref boxes are written inside the timed block and read after it, so travel recorded
    // before a timeout is kept.
    val totalDx = Ref.FloatRef()
    val totalDy = Ref.FloatRef()
    val moved = Ref.BooleanRef()
    val velocity = VelocityTracker()
    velocity.addPointerInputChange(down)
    // withTimeoutOrNull gives null when longPressMs runs out first, which is what the first Press
    // argument tests.
    val ended = withTimeoutOrNull(longPressMs) {
        awaitLongPressOrMove(totalDx, totalDy, velocity, slop, moved, down)
    }
    return Press(ended == null, moved.element, velocity, totalDx.element, totalDy.element)
}

/**
 * Drives [strip] with [down]'s pointer until it lifts: the fraction of the strip's height
 * under the pointer (offset by [origin]) goes to onFraction, with a tick each time it reports
 * a new section, and is shown as active meanwhile.
 */
internal suspend fun AwaitPointerEventScope.trackFastScroll(down: PointerInputChange, origin: Offset,
    strip: FastScrollStrip, haptics: Haptics) {
    fun scrollTo(change: PointerInputChange) {
        val bounds = strip.bounds
        // Example: with the strip's top at 100 and height 400, a pointer y of 250 and an origin y
        // of 50 give (250 + 50 - 100) / 400 = 0.5. A pointer above the strip gives 0 and one below
        // it gives 1.
        val fraction = ((change.position.y + origin.y - bounds.top) / bounds.height).coerceIn(0f, 1f)
        strip.active = fraction
        if (strip.onFraction(fraction)) {
            haptics.feedback.performHapticFeedback(HapticFeedbackType.SegmentTick)
        }
    }
    down.consume()
    // The first touch scrolls straight away, before any move.
    scrollTo(down)
    while (true) {
        val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id } ?: break
        change.consume()
        if (!change.pressed) break
        scrollTo(change)
    }
    // Reached both on release and when the pointer drops out of events, so the strip is never left
    // marked active.
    strip.active = null
}

/**
 * Hands a press that moved to [swipe] when it travelled more than [slop] vertically and the
 * swipe claims that travel: the travel so far and each later vertical step go to onDrag, and
 * the release velocity to onRelease.
 */
internal suspend fun AwaitPointerEventScope.trackVerticalSwipe(down: PointerInputChange, slop: Float,
    swipe: VerticalSwipe, press: Press) {
    // Example: with slop 8, a totalDy of -12 passes the size test because 12 > 8, and claims(-12)
    // then decides. A null from claims declines the swipe.
    if (abs(press.totalDy) <= slop || swipe.claims.invoke(press.totalDy) != true) return
    val velocity = press.velocity
    // The first call hands over all travel so far, so the swiped content catches up with the
    // finger before the per-step deltas follow.
    swipe.onDrag.invoke(press.totalDy)
    while (true) {
        val change = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == down.id } ?: break
        velocity.addPointerInputChange(change)
        change.consume()
        swipe.onDrag.invoke(change.position.y - change.previousPosition.y)
        // The release event's own step reaches the tracker and onDrag before the loop ends.
        if (!change.pressed) break
    }
    swipe.onRelease.invoke(velocity.calculateVelocity().y)
}
