/*
 * Attaches a CellRect to a child as Compose parent data, so the enclosing layout can read which
 * cell the child occupies.
 */
package com.calrivik.launcher.ui.components

import androidx.compose.ui.layout.ParentDataModifier
import androidx.compose.ui.unit.Density
import com.calrivik.launcher.domain.CellRect

/** Parent data carrying the cell rect a child occupies. */
class CellParentData(val rect: CellRect) : ParentDataModifier {
    /**
     * Returns this instance whatever parentData came in, so any earlier parent data is replaced.
     */
    override fun Density.modifyParentData(parentData: Any?): Any? = this@CellParentData
    override fun equals(other: Any?): Boolean = other is CellParentData && other.rect == rect
    override fun hashCode(): Int = rect.hashCode()
}
