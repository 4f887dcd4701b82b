/*
 * A single Function1 with two behaviours chosen by classId: tag 0 builds a HomeContentOnDispose
 * around the strip, and any other tag stores a measured Rect as the strip's bounds.
 */
package com.calrivik.launcher.ui

import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.ui.components.FastScrollStrip
import kotlin.Unit
import kotlin.jvm.functions.Function1

class FastScrollStripDisposeOrBounds(
    val strip: FastScrollStrip?,
    val classId: Byte
) : Function1<Any?, Any?> {
    /**
     * Tag 0 needs a non-null strip, because `!!` throws on null. Every other tag expects a Rect
     * argument and returns Unit.
     */
    override fun invoke(argument: Any?): Any? = when (classId.toInt()) {
        // classId 0 ignores the argument and returns a dispose handler built around the strip.
        0 -> HomeContentOnDispose(strip!!, 13.toByte())

        else -> {
            // An argument that is not a Rect throws ClassCastException before the strip is
            // touched.
            val rect = argument as Rect
            // With no strip the measured bounds are dropped.
            if (strip != null) {
                strip.bounds = rect
            }
            Unit
        }
    }
}
