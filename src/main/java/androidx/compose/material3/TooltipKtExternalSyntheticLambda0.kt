/*
 * The cast is non-null, so calling this before state holds LayoutCoordinates throws; the anchor's
 * host must have been positioned first.
 */
package androidx.compose.material3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates

/** Kind 7: the text context menu's anchor, the coordinates last stored in [state]. */
class `TooltipKt$$ExternalSyntheticLambda0`(
    val state: MutableState<*>,
    val kind: Byte,
) : Function0<Any?> {
    override fun invoke(): Any? = state.value as LayoutCoordinates
}
