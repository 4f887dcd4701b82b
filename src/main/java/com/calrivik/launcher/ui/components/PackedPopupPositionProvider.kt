/*
 * Adapts Compose's popup positioning for subclasses that compute with longs. calculatePosition
 * packs the window size and popup size, calls calculatePosition_llwVHH4, and unpacks the returned
 * long into an IntOffset.
 */
package com.calrivik.launcher.ui.components

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * A [PopupPositionProvider] that works on packed values: sizes go in as longs with the width in
 * the high 32 bits and the height in the low 32 bits, and the position comes back the same way
 * with x high and y low.
 */
abstract class PackedPopupPositionProvider : PopupPositionProvider {
    abstract fun calculatePosition_llwVHH4(windowSize: Long, popupSize: Long, anchorBounds: IntRect,
        layoutDirection: LayoutDirection): Long

    override fun calculatePosition(anchorBounds: IntRect, windowSize: IntSize, layoutDirection: LayoutDirection,
        popupContentSize: IntSize): IntOffset {
        val position = calculatePosition_llwVHH4(pack(windowSize), pack(popupContentSize), anchorBounds, layoutDirection)
        // shr keeps the sign, so a negative x survives unpacking; toInt keeps only the low 32 bits
        // for y.
        return IntOffset((position shr 32).toInt(), position.toInt())
    }

    /**
     * Example: 1080 by 2400 packs to (1080 shl 32) or 2400. Masking the height stops a negative
     * height from filling the width bits with ones.
     */
    private fun pack(size: IntSize): Long = (size.width.toLong() shl 32) or (size.height.toLong() and 0xffffffffL)
}
