package com.calrivik.launcher.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

/** The window offset of the enclosing popup, as held by [AppWindowBoundsKt.LocalPopupWindowOffset]. */
@Suppress("UNCHECKED_CAST")
val LocalPopupWindowOffset: ProvidableCompositionLocal<Offset>
    get() = AppWindowBoundsKt.LocalPopupWindowOffset as ProvidableCompositionLocal<Offset>

/** Reports the node's app-window bounds after each layout; see [AppWindowBoundsKt.onAppWindowBounds]. */
@Composable
fun Modifier.onAppWindowBounds(onBounds: (Rect) -> Unit): Modifier =
    AppWindowBoundsKt.onAppWindowBounds(this, onBounds, currentComposer, 0)
