/*
 * Adapts a Compose layout-coordinates callback: it takes the node's bounds in the window, shifts
 * them by an offset packed into a Long, and hands the shifted rect to function.
 */
package com.calrivik.launcher.data

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

/** One-argument lambda around [function] and [packed]; [kind] selects the body. */
public class WindowBoundsCallback(
    val function: Function1<Rect, Unit>,
    val packed: Long,
    val kind: Byte,
) : Function1<Any?, Any?> {
    override operator fun invoke(coordinates: Any?): Any? {
        when (kind.toInt()) {
            // onAppWindowBounds: the node's window bounds, shifted by the popup window offset in packed.
            else -> {
                // The upper 32 bits hold the raw float bits of x and the lower 32 those of y;
                // packed 0 gives Offset(0, 0).
                val offset = Offset(Float.fromBits((packed shr 32).toInt()), Float.fromBits(packed.toInt()))
                // Throws ClassCastException when the argument is not LayoutCoordinates.
                function.invoke((coordinates as LayoutCoordinates).boundsInWindow().translate(offset))
                return Unit
            }
        }
    }
}
