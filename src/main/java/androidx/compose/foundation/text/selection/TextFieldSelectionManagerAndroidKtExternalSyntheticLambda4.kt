/*
 * Converts the size reported in dp to whole pixels with the captured density and stores it in
 * size; at density 2.5, 100.dp by 48.dp becomes IntSize(250, 120). size must be a MutableState of
 * IntSize, since the cast is unchecked.
 */
@file:Suppress("UNCHECKED_CAST")

package androidx.compose.foundation.text.selection

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize

/** Kind 0: a text field magnifier's onSizeChanged, which stores the magnifier's size in pixels. */
class `TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda4`(
    val density: Density,
    val size: MutableState<*>,
    val kind: Byte,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val dpSize = p1 as DpSize
        (size as MutableState<IntSize>).value = with(density) { IntSize(dpSize.width.roundToPx(), dpSize.height.roundToPx()) }
        return Unit
    }
}
