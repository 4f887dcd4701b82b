/*
 * Places the captured child at the start corner; placeRelative mirrors x, so in right-to-left
 * layouts the child hugs the right edge.
 */
package androidx.compose.material3

import androidx.compose.ui.layout.Placeable

/** Kinds 9 and 10: a layout's placement block, which places its one child at the origin. */
class `BadgeKt$$ExternalSyntheticLambda4`(
    val placeable: Placeable,
    val kind: Byte,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(p1: Placeable.PlacementScope) {
        with(p1) { placeable.placeRelative(0, 0) }
    }
}
