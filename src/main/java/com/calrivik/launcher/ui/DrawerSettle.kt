@file:JvmName("HomePageKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui

import androidx.compose.animation.core.animate
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.viewModelScope
import com.calrivik.launcher.platform.LauncherViewModel
import kotlinx.coroutines.launch

/** Animates the drawer progress in [state] to [target]: 0 closes the drawer, 1 opens it. */
@Suppress("UNCHECKED_CAST")
fun `HomeContent$settleDrawer`(model: LauncherViewModel, state: MutableState<*>, target: Float) {
    val progress = state as MutableState<Float>
    model.viewModelScope.launch(AndroidUiDispatcher.Main) {
        animate(progress.value, target) { value, _ -> progress.value = value }
    }
}
