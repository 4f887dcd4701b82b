/*
 * Recomposes LetterBubble with the captured list and fraction. Both classId branches make the same
 * call with updateChangedFlags(1), and flagsArg is not read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calrivik.launcher.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import kotlin.Unit
import kotlin.jvm.functions.Function2

class LetterBubbleRestart(
    val list: List<*>,
    val fraction: Float,
    changed: Int,
    val classId: Byte
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        val composer = composerArg as Composer
        when (classId.toInt()) {
            0 -> LetterBubble(list, fraction, composer, updateChangedFlags(1))
            else -> LetterBubble(list, fraction, composer, updateChangedFlags(1))
        }
        return Unit
    }
}
