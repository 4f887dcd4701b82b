/*
 * Shows content in a Compose Popup positioned by an AnchoredPositionProvider. Two remembered
 * states, the popup's window offset and its PopupPlacement, go to the provider inside a
 * ButtonKt$$ExternalSyntheticLambda4 built over them. The popup reads them back: the offset as
 * LocalPopupWindowOffset and the placement as content's argument, so a write to either recomposes
 * the popup. The file-level JvmName and JvmMultifileClass merge these functions into the single
 * DropBarKt class that Java callers use.
 */
@file:JvmName("DropBarKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.`ButtonKt$$ExternalSyntheticLambda4`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.window.Popup

/**
 * A popup beside [anchor] (window coordinates): below it, or above when there is no room, [gap]
 * away from it and at least [margin] from the window's edges. [content] gets the placement it
 * landed at, and bounds reported inside it by onAppWindowBounds are in window coordinates.
 */
@JvmName("LauncherPopup_vz2T9sI")
@Composable
fun LauncherPopup(anchor: Rect, modifier: Modifier, gap: Dp, margin: Dp, content: @Composable (PopupPlacement) -> Unit) {
    val density = LocalDensity.current
    val offset = remember { mutableStateOf(Offset.Zero) }
    val placement = remember { mutableStateOf(PopupPlacement(0f, false)) }
    // Rebuilt when the anchor, density, gap or margin changes. The two states above are remembered
    // without keys, so they keep their values across rebuilds.
    val provider = remember(anchor, density, gap, margin) {
        with(density) {
            // roundToPx turns gap and margin into whole pixels: 8 dp at density 2.75 becomes 22
            // px.
            AnchoredPositionProvider(anchor, gap.roundToPx(), margin.roundToPx(), `ButtonKt$$ExternalSyntheticLambda4`(offset, placement))
        }
    }
    Popup(popupPositionProvider = provider) {
        CompositionLocalProvider(LocalPopupWindowOffset provides offset.value) {
            Box(modifier) { content(placement.value) }
        }
    }
}
