/*
 * Computes the center anew on each call from manager and the IntSize now in size; because
 * size.value is read here, a snapshot-observed caller reruns whenever the stored size changes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package androidx.compose.runtime

import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.calculateSelectionMagnifierCenterAndroid
import androidx.compose.ui.unit.IntSize

/** Kind 15: a text field magnifier's center, worked out from the selection and the magnifier's size. */
class `Recomposer$$ExternalSyntheticLambda6`(
    val manager: TextFieldSelectionManager,
    val size: MutableState<*>,
    val kind: Byte,
) : () -> Any? {
    override fun invoke(): Any? = calculateSelectionMagnifierCenterAndroid(manager, size.value as IntSize)
}
