/*
 * Runs spring animations of drawer progress states in the view model's scope. A weak map keeps at
 * most one job per state, so a new settle or a stop cancels the running one. The JvmName places
 * these functions in the HomePageKt class.
 */
@file:JvmName("HomePageKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui

import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.viewModelScope
import com.calrivik.launcher.platform.LauncherViewModel
import java.util.WeakHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The running settle of each drawer progress state. */
private val drawerSettles = WeakHashMap<MutableState<*>, Job>()

/**
 * Animates the drawer progress held in [state] (0 closed, 1 open) to [target], replacing a
 * settle of the same state that is still running.
 */
@Suppress("UNCHECKED_CAST")
fun settleDrawer(vm: LauncherViewModel, state: MutableState<*>, target: Float) {
    val progress = state as MutableState<Float>
    // Cancelling first keeps the old job from writing progress once the new animation has started.
    stopSettlingDrawer(state)
    // The UI dispatcher carries the frame clock the animation runs on.
    drawerSettles[state] = vm.viewModelScope.launch(AndroidUiDispatcher.Main) {
        // The animation starts from the current progress, so a settle that interrupts another
        // picks up where it left off.
        animate(progress.value, target, animationSpec = spring(stiffness = Spring.StiffnessMediumLow)) { value, _ ->
            progress.value = value
        }
    }
}

/** Stops a settle of [state] that is still running, leaving the progress where it is. */
fun stopSettlingDrawer(state: MutableState<*>) {
    drawerSettles.remove(state)?.cancel()
}
