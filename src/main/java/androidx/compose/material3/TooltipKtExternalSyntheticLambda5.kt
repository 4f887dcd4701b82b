/*
 * Stores a layout's position in state each time it is positioned: either the coordinates
 * themselves or their top-left in window pixels. The write is an unchecked cast, so a state of the
 * wrong type fails only when it is read.
 */
package androidx.compose.material3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow

/** onGloballyPositioned callbacks around [state]; [kind] selects the body. */
public class `TooltipKt$$ExternalSyntheticLambda5`(
    val state: MutableState<*>,
    val kind: Byte,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?): Any? {
        // Any kind other than 5 and 6 takes the window-position body.
        when (kind.toInt()) {
            // Kinds 5 and 6: a context menu's host keeps its coordinates.
            5, 6 -> {
                (state as MutableState<LayoutCoordinates>).value = p1 as LayoutCoordinates
                return Unit
            }
            // Kind 4: the popup's positioning box reports its window position.
            else -> {
                (state as MutableState<Offset>).value = (p1 as LayoutCoordinates).positionInWindow()
                return Unit
            }
        }
    }
}
