/*
 * One Function3 class serves as two unrelated lambdas, chosen by classId: a layout measure block
 * and a pointer handler. Both use function, either inside the placement block or as the receiver
 * of a pointer position.
 */
package com.calrivik.launcher.ui

import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda0`
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

// Merged lambda bodies; classId selects which one runs.

class WrapChildOrForwardPosition(
    val function: Function1<Any?, Any?>,
    val classId: Byte
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * classId 0 measures the one child with the incoming constraints as given and sizes the layout
     * exactly to the child. Any other classId ignores the first and third arguments.
     */
    override fun invoke(
        first: Any?,
        second: Any?,
        third: Any?
    ): Any? = when (classId.toInt()) {
        0 -> {
            val scope = first as MeasureScope
            val measurable = second as Measurable
            val incomingConstraints = third as Constraints
            // The child is measured with the unchanged incoming constraints, so the layout sized
            // to it stays within what the parent allows.
            val placeable = measurable.measure(incomingConstraints)
            @Suppress("UNCHECKED_CAST")
            val placement = `AppBarKt$$ExternalSyntheticLambda0`(
                placeable, function, incomingConstraints, 24.toByte()
            ) as Placeable.PlacementScope.() -> Unit
            // No alignment lines are reported; all placement is left to the block built above.
            scope.layout(placeable.width, placeable.height, emptyMap(), placement)
        }

        else -> {
            // The second argument must be a PointerInputChange; only its position reaches
            // function.
            val event = second as PointerInputChange
            // The value that function returns is dropped, and Unit is returned instead.
            function.invoke(event.position)
            Unit
        }
    }
}
