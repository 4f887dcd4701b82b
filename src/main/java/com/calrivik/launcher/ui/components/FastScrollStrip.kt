/*
 * Shared state for a fast-scroll strip: setting bounds, sections or active triggers recomposition,
 * but replacing onFraction does not.
 */
package com.calrivik.launcher.ui.components

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect

class FastScrollStrip {
    var bounds by mutableStateOf(Rect.Zero)
    var sections by mutableIntStateOf(0)
    var onFraction: (Float) -> Boolean = { false }
    var active by mutableStateOf<Float?>(null)
}
