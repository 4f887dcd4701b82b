/*
 * Content type for each drawer grid item: every index gets null, so all items share one content
 * type.
 */
package com.calrivik.launcher.ui

import kotlin.jvm.functions.Function1

// Content type of a grid item: looks up the item and always yields null.
class DrawerItemContentType(
    val items: List<*>,
    val classId: Byte
) : Function1<Any?, Any?> {
    /**
     * Every classId runs the same lookup.
     */
    override fun invoke(index: Any?): Any? = when (classId.toInt()) {
        0 -> {
            // The lookup still throws for an index outside the list, even though its result is
            // discarded.
            items[(index as Number).toInt()]
            null
        }

        else -> {
            items[(index as Number).toInt()]
            null
        }
    }
}
