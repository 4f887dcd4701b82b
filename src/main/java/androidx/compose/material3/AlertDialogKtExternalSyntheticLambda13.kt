/*
 * Builds the magnifier modifier: animatedSelectionMagnifier reads the raw position from center,
 * animates it and passes the animated value to the inner block, where the platform magnifier takes
 * it as its source center and hands its size in dp to onSizeChanged. All three invoke arguments
 * are ignored, and the chain starts from a bare Modifier.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.compose.material3

import androidx.compose.foundation.magnifier
import androidx.compose.foundation.text.selection.animatedSelectionMagnifier
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.DpSize

/**
 * Kind 4: the composed factory of a text field magnifier: the platform magnifier, following the
 * animated [center] and reporting its size to [onSizeChanged].
 */
class `AlertDialogKt$$ExternalSyntheticLambda13`(
    val center: Function0<*>,
    val onSizeChanged: Function1<*, *>,
    val kind: Byte,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? =
        Modifier.animatedSelectionMagnifier(center as () -> Offset) { animated ->
            Modifier.magnifier(
                sourceCenter = { animated() },
                onSizeChanged = onSizeChanged as (DpSize) -> Unit,
                useTextDefault = true,
            )
        }
}
