/*
 * Runs one of several function bodies chosen by classId, with first, second and third cast to the
 * types that body expects. Body 0 takes a fling velocity, picks whether the drawer opens or
 * closes, may expand the notification shade, and then calls settleDrawer. The other bodies run
 * once per frame of a decay animation. Each scrolls a ScrollScope by the change in the animation
 * value since the last frame, which is kept in a shared FloatRef, and stops at `$bound` or when
 * scrolling falls short. coerceToTarget and consumeDelta are their shared steps.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.animation.core.AnimationScope
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.library.util.AppMessages
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlin.math.abs

/**
 * classId 0: drawer fling settle, classId 1 and others: decay animation steps that
 * feed scroll deltas into a [ScrollScope].
 */
class DrawerFlingOrDecayStep(
    private val `$bound`: Float,
    private val `$first`: Any?,
    private val `$second`: Any?,
    private val `$third`: Any?,
    private val classId: Byte,
) : (Any?) -> Any? {
    /**
     * invoke always returns Unit. A value of the wrong type in any slot fails its cast with
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val settle = `$first` as MutableFloatState
                val vm = `$second` as LauncherViewModel
                val drawerPeek = `$third` as MutableState<*>
                val velocity = p1 as Float
                // For classId 0, $bound is a velocity threshold. For the other classIds it is the
                // decay target.
                val threshold = `$bound`
                // A fast upward fling (negative velocity) opens and a fast downward one closes.
                // Otherwise it snaps to the nearer end, so a settle of 0.6 opens.
                val target = if (velocity < -threshold) {
                    // With a threshold of 1000, a velocity of -1500 opens the drawer whatever the
                    // current settle.
                    1.0f
                } else if (velocity > threshold) {
                    0.0f
                } else {
                    if (settle.floatValue > 0.5f) 1.0f else 0.0f
                }
                // A downward fling on a closed drawer pulls down the notification shade
                if (target == 0.0f && settle.floatValue <= 0.0f && velocity > 0.0f) {
                    val privilege = vm.privilege
                    // Expansion goes through reflection. A missing service, a missing method or
                    // any thrown error yields false and shows a message.
                    val expanded = runCatching {
                        // A null service ends the attempt as not expanded.
                        val statusBar = privilege.appContext.getSystemService("statusbar")
                            ?: return@runCatching false
                        // A missing method throws here and is caught by runCatching.
                        statusBar.javaClass.getMethod("expandNotificationsPanel").invoke(statusBar)
                        true
                    }.getOrDefault(false)
                    if (!expanded) {
                        AppMessages.show("Could not open the notification shade")
                    }
                }
                // The drawer settles even after the shade was expanded.
                settleDrawer(vm, drawerPeek, target)
            }
            1 -> {
                val consumed = `$first` as Ref.FloatRef
                val scope = `$second` as ScrollScope
                val onDelta = `$third` as (Float) -> Unit
                // p1 is the animation scope of the current frame, while the FloatRef persists
                // between frames.
                val animation = p1 as AnimationScope<*, *>
                // Once the value reaches the bound, only the remainder up to it is consumed. For
                // example, with bound 100, consumed 90 and value 104, delta is 10, and then the
                // animation stops.
                if (abs((animation.value as Number).toFloat()) >= abs(`$bound`)) {
                    val coerced = coerceToTarget((animation.value as Number).toFloat(), `$bound`)
                    // consumeDelta may already cancel here when scrolling falls short, and the
                    // cancel below still runs.
                    consumeDelta(animation, scope, onDelta, coerced - consumed.element)
                    animation.cancelAnimation()
                    // consumed is set to the clamped value, so any later call adds no delta.
                    consumed.element = coerced
                } else {
                    // The delta is measured from what was already consumed, so each frame passes
                    // only the new movement.
                    consumeDelta(
                        animation,
                        scope,
                        onDelta,
                        (animation.value as Number).toFloat() - consumed.element,
                    )
                    consumed.element = (animation.value as Number).toFloat()
                }
            }
            else -> {
                val consumed = `$first` as Ref.FloatRef
                val scope = `$second` as ScrollScope
                val onDelta = `$third` as (Float) -> Any?
                val animation = p1 as AnimationScope<*, *>
                // Unlike body 1, the value is clamped on every frame, not just once it passes the
                // bound.
                val coerced = coerceToTarget((animation.value as Number).toFloat(), `$bound`)
                val delta = coerced - consumed.element
                var scrolled = 0.0f
                try {
                    // A cancellation during scrollBy stops the animation and reports 0 as
                    // scrolled.
                    scrolled = scope.scrollBy(delta)
                } catch (e: CancellationException) {
                    // The cancellation is absorbed here. scrolled stays 0, and the frame still
                    // reports it.
                    animation.cancelAnimation()
                }
                onDelta.invoke(scrolled)
                // Stop once scrolling falls short or the value was clamped to the target
                if (abs(delta - scrolled) > 0.5f || coerced != (animation.value as Number).toFloat()) {
                    // The animation also stops when coerced differs from the raw value, meaning it
                    // passed the target this frame.
                    animation.cancelAnimation()
                }
                // This advances by the amount actually scrolled, not by the requested delta.
                consumed.element += scrolled
            }
        }
        return Unit
    }
}

/** Clamps [value] so it does not pass [target] in the target's direction. */
private fun coerceToTarget(value: Float, target: Float): Float {
    // A target of 0 forces 0. With target -50, a value of -60 becomes -50 and -40 stays. With
    // target 50, a value of 40 stays.
    if (target == 0f) return 0f
    return if (target > 0) value.coerceAtMost(target) else value.coerceAtLeast(target)
}

/** Scrolls by [delta], reports what was consumed and stops the animation when scrolling falls short. */
private fun consumeDelta(animation: AnimationScope<*, *>, scope: ScrollScope, onDelta: (Float) -> Unit, delta: Float) {
    val consumed = scope.scrollBy(delta)
    onDelta(consumed)
    // For example, with delta 10, a consumed value of 9.8 lets the animation continue, while a
    // consumed value of 4 stops it.
    if (abs(delta - consumed) > 0.5f) animation.cancelAnimation()
}
