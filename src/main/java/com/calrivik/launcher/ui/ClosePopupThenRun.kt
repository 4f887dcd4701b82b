/*
 * Callback that closes the home popup through HomeContent$closePopup, using the captured
 * animatable, two states and scope, and then runs action.
 */
package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/** Closes the popup and then runs [action]; [switching_field] selects the body. */
class ClosePopupThenRun(
    @JvmField val action: Function0<*>,
    @JvmField val scope: CoroutineScope,
    @JvmField val animatable: Animatable<*, *>,
    @JvmField val firstState: MutableState<*>,
    @JvmField val secondState: MutableState<*>,
    @JvmField val switching_field: Byte
) : Function0<Any?> {

    /**
     * The popup is closed before the action runs, so the action sees it closed; both tag values
     * take this order.
     */
    override fun invoke(): Any? {
        // Both branches run the same two steps, so switching_field does not change the outcome.
        when (switching_field.toInt()) {
            0 -> {
                `HomeContent$closePopup`(animatable, firstState, secondState, scope)
                action.invoke()
            }
            else -> {
                `HomeContent$closePopup`(animatable, firstState, secondState, scope)
                action.invoke()
            }
        }
        // The action's result is dropped, and callers get Unit.
        return Unit
    }
}
