/*
 * Removes launcher items and wraps a few Compose helpers. Removing an item first deletes it
 * through the repository, and the widget host is asked to release an app widget id only when that
 * call returns one. The pointer timeout and fling helpers read the fields named pointerAwaiter and
 * dispatcher through privateField.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.calrivik.launcher.platform

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.text.selection.MagnifierSpringSpec
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventTimeoutCancellationException
import androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl.PointerEventHandlerCoroutine
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.viewinterop.AndroidViewHolder

import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.delay
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import com.calrivik.library.util.privateField

internal suspend fun removeItemWidget(model: LauncherViewModel, id: Long) {
    // A null result means there is no app widget id to release, so the function returns without
    // touching the widget host.
    val freedAppWidgetId = model.repository.remove(id) ?: return
    val widgets = model.widgets
    // The cast sits inside the try too, so a host of another type is ignored the same way, and the
    // repository removal stands either way.
    try {
        (widgets.current as LauncherWidgetHost).deleteAppWidgetId(freedAppWidgetId)
    } catch (e: Throwable) {
        // Failures while releasing the widget id are ignored.
    }
}

internal suspend fun animateRemoval(animatable: Animatable<Offset, *>, id: Offset) {
    animatable.animateTo(id, MagnifierSpringSpec)
}

/** Waits out the timeout, then fails the pending pointer await. */
internal suspend fun timeoutPointerEvent(coroutine: PointerEventHandlerCoroutine<Any?>, id: Long) {
    // The two delays add up to id milliseconds, for example 100 gives 92 then 8; below 8 the first
    // delay is non-positive and returns at once, so the wait is never shorter than 8.
    delay(id - 8L)
    delay(8L)
    (coroutine.privateField("pointerAwaiter") as CancellableContinuation<*>?)?.resumeWithException(PointerEventTimeoutCancellationException(id))
}

internal suspend fun dispatchFling(holder: AndroidViewHolder, id: Velocity) {
    (holder.privateField("dispatcher") as NestedScrollDispatcher).dispatchPreFling(id)
}
