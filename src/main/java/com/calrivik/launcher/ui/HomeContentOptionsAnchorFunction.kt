/*
 * Turns an offset into an opening menu: it clears the menu item id, stores a zero-size anchor
 * rectangle at the offset, then launches HomeContentOpenMenu on the popup animatable in the given
 * scope.
 */
package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeContentOptionsAnchorFunction(
    val popup: Animatable<*, *>,
    val menuItemIdDelegate: MutableState<Long?>,
    val optionsAnchorDelegate: MutableState<Rect?>,
    val scope: CoroutineScope,
) : Function1<Offset, Unit> {
    override operator fun invoke(p1: Offset): Unit {
        menuItemIdDelegate.value = null
        // Zero-sized anchor at the given point
        optionsAnchorDelegate.value = Rect(p1.x, p1.y, p1.x, p1.y)
        // Launched only after both state writes, so the new anchor is already set.
        scope.launch(block = HomeContentOpenMenu(popup, null, 3))
    }
}
