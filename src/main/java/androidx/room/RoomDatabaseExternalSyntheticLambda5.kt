/*
 * Adapts a zero-argument function into a one-argument one, with kind choosing the result. The
 * result may be the function's own value, Unit after calling it, or an Offset. For kinds 3, 4 and
 * others above 6, the function's numeric result is written as alpha into the
 * ReusableGraphicsLayerScope passed as the argument. The argument is ignored by every other kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package androidx.room

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/** Shared one-argument lambda around [function]; [kind] selects the body. */
public class `RoomDatabase$$ExternalSyntheticLambda5`(
    val function: Function0<*>,
    val kind: Byte,
) : Function1<Any?, Any?> {
    override operator fun invoke(p1: Any?): Any? {
        when (kind.toInt()) {
            0 -> return function.invoke()
            1 -> {
                function.invoke()
                return Unit
            }
            // Throws ClassCastException if the function's result is not an Offset.
            2 -> return function.invoke() as Offset
            3 -> {
                (p1 as ReusableGraphicsLayerScope).alpha = (function.invoke() as Number).toFloat()
                return Unit
            }
            4 -> {
                (p1 as ReusableGraphicsLayerScope).alpha = (function.invoke() as Number).toFloat()
                return Unit
            }
            5 -> {
                function.invoke()
                return Unit
            }
            6 -> {
                function.invoke()
                return Unit
            }
            else -> {
                (p1 as ReusableGraphicsLayerScope).alpha = (function.invoke() as Number).toFloat()
                return Unit
            }
        }
    }
}
