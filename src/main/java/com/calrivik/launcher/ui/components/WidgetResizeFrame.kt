/*
 * Draws a bordered resize outline that measures itself, derives a cell size in pixels from its
 * span, and places four handles, one per edge. Each handle runs ResizeHandleDragHandler inside
 * pointerInput with the cell size along its axis, a remembered accumulated float, the starting
 * rect and the two callbacks. The handler restarts whenever the edge, rect or cell size changes.
 */
@file:JvmName("DropBarKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.WidgetResize

/**
 * An outline over a widget that spans [widthCells] by [heightCells] cells, with a handle on each
 * edge. Dragging a handle by a whole cell offers [rect] grown or shrunk by that cell on the
 * handle's edge to [onStep]; letting go runs [onRelease]. [rect] is the widget's rect when the
 * drag starts: the handles restart when it changes.
 */
@Composable
fun WidgetResizeFrame(
    rect: CellRect,
    widthCells: Int,
    heightCells: Int,
    onStep: (CellRect, WidgetResize.Edge) -> Boolean,
    onRelease: () -> Unit,
    modifier: Modifier,
) {
    // Written by onSizeChanged below, which recomposes the frame with new cell sizes.
    val size = remember { mutableStateOf(IntSize.Zero) }
    // Integer division drops remainder pixels: 610 px over 3 cells gives 203. coerceAtLeast(1)
    // keeps a span of 0 from dividing by zero. Before the first measure both sizes are 0.
    val cellWidthPx = size.value.width / widthCells.coerceAtLeast(1)
    val cellHeightPx = size.value.height / heightCells.coerceAtLeast(1)
    Box(
        modifier
            .fillMaxSize()
            .onSizeChanged { size.value = it }
            .border(2.dp, MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp)),
    ) {
        for (edge in WidgetResize.Edge.entries) {
            // Left and Right handles move along the width; Top and Bottom move along the height.
            val horizontal = edge == WidgetResize.Edge.Left || edge == WidgetResize.Edge.Right
            ResizeHandle(edge, if (horizontal) cellWidthPx else cellHeightPx, horizontal, rect, onStep, onRelease)
        }
    }
}

@Composable
private fun BoxScope.ResizeHandle(
    edge: WidgetResize.Edge,
    cellSizePx: Int,
    horizontal: Boolean,
    rect: CellRect,
    onStep: (CellRect, WidgetResize.Edge) -> Boolean,
    onRelease: () -> Unit,
) {
    // Remembered per handle without keys, so it outlives restarts of the pointerInput block.
    val accumulated = remember { mutableFloatStateOf(0f) }
    val alignment = when (edge) {
        WidgetResize.Edge.Left -> Alignment.CenterStart
        WidgetResize.Edge.Top -> Alignment.TopCenter
        WidgetResize.Edge.Right -> Alignment.CenterEnd
        WidgetResize.Edge.Bottom -> Alignment.BottomCenter
    }
    // The 32 dp box is the touch target. Padding 8 dp before the background leaves a 16 dp visible
    // dot at its centre.
    Box(
        Modifier
            .align(alignment)
            .testTag("resize-${edge.name}")
            .size(32.dp)
            .pointerInput(edge, rect, cellSizePx, block = ResizeHandleDragHandler(cellSizePx, accumulated, onRelease, horizontal, rect, edge, onStep))
            .padding(8.dp)
            .background(MaterialTheme.colorScheme.primary, CircleShape),
    )
}
