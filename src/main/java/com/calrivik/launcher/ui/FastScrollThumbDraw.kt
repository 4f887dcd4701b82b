/*
 * Draws a lazy grid's fast-scroll thumb as a half-transparent rounded bar against the right edge
 * of the DrawScope it is invoked with. While the strip reports an active fraction, that fraction
 * sets the bar's position. Otherwise the position comes from the grid's first visible index,
 * measured against how far the grid can scroll. The fraction then scales the free height that the
 * thumb can travel down the canvas.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.ui.components.FastScrollStrip
import kotlin.Unit
import kotlin.jvm.functions.Function1

class FastScrollThumbDraw(
    val strip: FastScrollStrip?,
    val gridState: LazyGridState,
    val color: Color
) : Function1<Any?, Any?> {
    override fun invoke(argument: Any?): Any? {
        // Despite their names, trackWidth and trackHeight are the thumb's own size: 6 dp by 52 dp,
        // turned into pixels with the draw scope's density.
        val trackWidth = (argument as DrawScope).run { 6.dp.toPx() }
        val trackHeight = argument.run { 52.dp.toPx() }
        // The thumb's travel is the canvas height minus the thumb height, floored at 0. A canvas
        // shorter than the thumb keeps the thumb at the top.
        val trackHeightPx = (argument.size.height - trackHeight).coerceAtLeast(0F)
        // A non-null active fraction from the strip overrides the one derived from scrolling.
        val frac = strip?.active
            ?: run {
                // The layout info is read at draw time, so the thumb follows each scroll frame
                // without needing recomposition.
                gridState.layoutInfo.let { info ->
                    val total = info.totalItemsCount
                    val visible = info.visibleItemsInfo.size
                    // Example: 100 items, 20 visible, first index 40 gives 40 / 80 = 0.5. This
                    // check also avoids dividing by zero.
                    if (total <= visible || visible == 0) 0f
                    else (gridState.firstVisibleItemIndex.toFloat() / (total - visible)).coerceIn(0f, 1f)
                }
            }
        // Example: a 1000 px canvas at density 3 gives a 156 px thumb and 844 px of travel, so
        // frac 0.5 puts the thumb's top at 422 px. A corner radius of half the width rounds the
        // thumb's ends fully.
        argument.drawRoundRect(
            color = color,
            topLeft = Offset(
                argument.size.width - trackWidth,
                frac * trackHeightPx
            ),
            size = Size(trackWidth, trackHeight),
            cornerRadius = CornerRadius(trackWidth / 2f),
            alpha = 0.5f
        )
        // The draw lambda's result is always Unit.
        return Unit
    }
}
