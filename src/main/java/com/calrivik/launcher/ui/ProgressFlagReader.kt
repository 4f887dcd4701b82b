/*
 * Reads a float state as a flag: kind 0 is true for any value above 0, and other kinds are true
 * from 0.5 up.
 */
package com.calrivik.launcher.ui

import androidx.compose.runtime.MutableFloatState

internal class ProgressFlagReader(
    private val state: MutableFloatState,
    private val kind: Byte,
) : () -> Boolean {
    override fun invoke(): Boolean {
        return when (kind.toInt()) {
            0 -> state.floatValue > 0f
            else -> state.floatValue >= 0.5f
        }
    }
}
