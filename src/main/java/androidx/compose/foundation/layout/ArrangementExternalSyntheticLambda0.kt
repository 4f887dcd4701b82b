/*
 * Gives every moving cell the same medium-low-stiffness spring, whatever its start and end bounds;
 * Rect.VisibilityThreshold lets the spring finish once the bounds come within that threshold of
 * the target.
 */
package androidx.compose.foundation.layout

import androidx.compose.animation.BoundsTransform
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Rect

/** Bounds transform of a cell moving in the grid; [kind] selects the spec. */
public class `Arrangement$$ExternalSyntheticLambda0`(
    val kind: Byte,
) : BoundsTransform {
    override fun createAnimationSpec(initialBounds: Rect, targetBounds: Rect): FiniteAnimationSpec<Rect> =
        spring(stiffness = Spring.StiffnessMediumLow, visibilityThreshold = Rect.VisibilityThreshold)
}
