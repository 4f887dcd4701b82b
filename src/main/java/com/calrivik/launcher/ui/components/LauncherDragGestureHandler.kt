package com.calrivik.launcher.ui.components

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.calrivik.library.ui.Haptics

/**
 * Pointer handler for the launcher's home surface. A press while a popup is open only
 * dismisses it, a press on the [FastScrollStrip] scrolls it, a press that moves before the
 * long-press timeout goes to [verticalSwipe], and a long-press either reports an empty-area
 * long-press or, over a drag source, lets the finger drag the item through the
 * [LauncherDragController] and drop it on the active [DropTarget].
 */
class LauncherDragGestureHandler(
    /** Whether a popup is open; any press then only dismisses it. */
    private val popupOpen: () -> Boolean,
    private val onDismissPopup: () -> Unit,
    private val fastScroll: FastScrollStrip?,
    private val haptics: Haptics,
    private val controller: LauncherDragController,
    /** Handles presses that move before the long-press timeout; null ignores them. */
    private val verticalSwipe: VerticalSwipe?,
    /** Long-press where no drag source was hit, given the press position offset by the origin. */
    private val onLongPressEmpty: (Offset) -> Unit,
    private val onLongPressItem: (DragPayload, androidx.compose.ui.geometry.Rect) -> Unit,
    /** Called once the finger moves past the slop after a long-press on an item. */
    private val onDragStart: (DragPayload) -> Unit,
    /** Offset added to pointer positions to get the coordinates the controller works in. */
    private val originState: MutableState<Offset>,
    /** Whether a press at this point, offset by the origin, is left to a child's own drag rather than [verticalSwipe]. */
    private val leftToChild: (Offset) -> Boolean = { false },
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // The long-press delay follows the system timeout rather than a fixed constant.
        val viewConfig = viewConfiguration
        val slop = viewConfig.touchSlop
        val longPressMs = viewConfig.longPressTimeoutMillis
        awaitEachGesture {
            // Initial pass so this handler sees the press before its children do.
            val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
            if (popupOpen()) {
                onDismissPopup()
                swallow(down)
                return@awaitEachGesture
            }
            // Captured at press time, so the source hit-test below uses the origin as it was when
            // the finger went down.
            val grabRaw = down.position + originState.value
            val handle = fastScroll?.takeIf {
                it.bounds.contains(down.position + originState.value)
            }
            if (handle != null) {
                trackFastScroll(down, originState.value, handle, haptics)
                return@awaitEachGesture
            }
            // The last registered source containing the press wins.
            val payload = controller.sources.values
                .lastOrNull { (bounds, _) -> bounds.contains(grabRaw) }
                ?.second?.invoke()
            // The payload is resolved before waiting, so the item dragged is the one under the
            // original press even if sources change during the long-press.
            val sustained = awaitPress(down, slop, longPressMs)
            if (!sustained.longPressed) {
                if (sustained.moved) {
                    if (leftToChild(grabRaw)) return@awaitEachGesture
                    val swipe = verticalSwipe ?: return@awaitEachGesture
                    trackVerticalSwipe(down, slop, swipe, sustained)
                }
                return@awaitEachGesture
            }
            haptics.feedback.performHapticFeedback(HapticFeedbackType.LongPress)
            if (payload == null) {
                onLongPressEmpty.invoke(down.position + originState.value)
                swallow(down)
                return@awaitEachGesture
            }
            onLongPressItem.invoke(payload, payload.sourceBounds)
            // The drag only starts once the finger moves past the slop after the long-press.
            var dragging = false
            while (true) {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                // If the pointer disappears, the loop ends as if it were released, and a drag that
                // already started is still dropped.
                val change = event.changes.firstOrNull { it.id == down.id } ?: break
                val position = change.position
                // Every change is consumed on the Initial pass, so children never react to the
                // finger after a long-press.
                change.consume()
                // Slop is measured from the original press point, so drift during the long-press
                // counts toward starting the drag.
                if (!dragging && (position - down.position).getDistance() > slop) {
                    onDismissPopup()
                    onDragStart(payload)
                    val dragPosition = position + originState.value
                    controller.payload = payload
                    controller.position = dragPosition
                    controller.landing = null
                    controller.updateTarget(dragPosition)
                    dragging = true
                } else if (dragging) {
                    val dragPosition = position + originState.value
                    // Once a landing is set the item is animating, so it stops following the
                    // finger.
                    if (controller.payload != null && controller.landing == null) {
                        controller.position = dragPosition
                        controller.updateTarget(dragPosition)
                    }
                }
                // The release event has already been applied above, so its position reaches the
                // controller before the drop.
                if (!change.pressed) break
            }
            if (dragging) {
                val dropped = controller.payload
                if (dropped != null) {
                    // Drops at controller.position, the last position applied while the item
                    // followed the finger.
                    val landed = controller.activeTarget?.onDrop?.invoke(dropped, controller.position) as Rect?
                    controller.activeTarget = null
                    controller.activeTargetKey = null
                    // Animate to the drop result, or back to the source if the drop was refused.
                    controller.landing = landed ?: dropped.sourceBounds.takeIf { !it.isEmpty }
                    // No landing means nothing to animate: the drop was refused or had no target,
                    // and the source bounds are empty. State is then cleared at once.
                    if (controller.landing == null) {
                        controller.payload = null
                        controller.activeTarget = null
                        controller.activeTargetKey = null
                        controller.landing = null
                    }
                    // Only a non-null landing rect from a target counts as success. A refused
                    // drop, no target or a payload cleared mid-drag all end in Reject.
                    if (landed != null) {
                        haptics.feedback.performHapticFeedback(HapticFeedbackType.Confirm)
                        return@awaitEachGesture
                    }
                }
                haptics.feedback.performHapticFeedback(HapticFeedbackType.Reject)
            }
        }
    }
}
