/*
 * A shared, stateless single instance to pass as a one-argument callback where the value has no
 * use.
 */
package com.calrivik.launcher.ui

import kotlin.Unit
import kotlin.jvm.functions.Function1

// Callback that ignores the given value.
object IgnoreNumber : Function1<Any?, Any?> {
    /**
     * The value must be a Number or the cast throws; the converted float is discarded.
     */
    override fun invoke(value: Any?): Any? {
        (value as Number).toFloat()
        return Unit
    }
}
