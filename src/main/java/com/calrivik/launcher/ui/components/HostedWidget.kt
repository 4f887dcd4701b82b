/*
 * Embeds an Android view in Compose. AndroidView creates a bare FrameLayout once, then runs
 * HostedWidgetLayoutBlock as its update step on each recomposition, passing the widget id, the
 * measured size in dp and both callbacks. The size comes from onSizeChanged writing a remembered
 * state, so a size change recomposes this function and reruns the update with the new numbers.
 */
package com.calrivik.launcher.ui.components

import android.appwidget.AppWidgetHostView
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.viewinterop.AndroidView

/**
 * The live view of widget [appWidgetId]: a frame holding the host view that [factory] makes for
 * the id, which hears its size in dp through [onSize] whenever that changes.
 */
@Composable
fun HostedWidget(
    appWidgetId: Int,
    factory: (Int) -> AppWidgetHostView?,
    onSize: (AppWidgetHostView, Int, Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered without a key, so the last measured size is kept when appWidgetId changes. Until
    // the first measure it is zero, so the update step first sees a size of 0 by 0.
    val size = remember { mutableStateOf(IntSize.Zero) }
    // Pixels become dp by dividing by density and truncating with toInt: 540 px at density 2.75
    // gives 196.36, which is passed on as 196.
    val density = LocalDensity.current.density
    AndroidView(
        factory = { FrameLayout(it) },
        modifier = modifier.onSizeChanged { size.value = it },
        update = HostedWidgetLayoutBlock(
            appWidgetId, (size.value.width / density).toInt(), (size.value.height / density).toInt(), factory, onSize,
        ),
    )
}
