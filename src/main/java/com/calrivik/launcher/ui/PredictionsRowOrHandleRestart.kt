/*
 * Recomposes one of three composables with the values captured at creation. classId 0 gives
 * PredictionsRow, 1 gives SelectionHandleIcon, and any other id gives TextFieldSelectionHandle.
 * first and second are untyped, and each branch casts them to the types its composable needs. flag
 * is passed to all three.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.foundation.text.selection.SelectionHandleIcon
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.ResolvedTextDirection
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerUiState
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import androidx.compose.foundation.text.selection.TextFieldSelectionHandle

/**
 * The primary constructor takes the id directly. A caller building id 0 or 1 must put the values
 * in the order that branch casts them.
 */
class PredictionsRowOrHandleRestart(
    val first: Any?,
    val second: Any?,
    val flag: Boolean,
    val changed: Int,
    val classId: Byte
) : Function2<Any?, Any?, Any?> {
    /**
     * This constructor reorders its arguments so first holds the direction and second the manager,
     * matching the casts in the else branch.
     */
    constructor(
        flag: Boolean,
        direction: ResolvedTextDirection,
        manager: TextFieldSelectionManager,
        changed: Int
    ) : this(direction, manager, flag, changed, 2)

    /**
     * flagsArg is ignored. Setting bit 1 on the stored changed flags forces the wrapped composable
     * to run again rather than skip.
     */
    override fun invoke(composerArg: Any?, flagsArg: Any?): Any? {
        when (classId.toInt()) {
            0 -> {
                val state = first as DrawerUiState
                val actions = second as DrawerActions
                val composer = composerArg as Composer
                // The composer must be the first argument; the state and actions captured at
                // creation are passed unchanged.
                PredictionsRow(state, actions, flag, composer, updateChangedFlags(changed or 1))
            }

            1 -> {
                val modifier = first as Modifier
                // function must be a zero-argument lambda returning Boolean. It is called by
                // SelectionHandleIcon, not here.
                val function = second as Function0<*>
                val composer = composerArg as Composer
                // composeIn runs the block under the given composer and flags, the same way the
                // PredictionsRow composer overload does.
                composeIn(composer, updateChangedFlags(changed or 1)) { SelectionHandleIcon(
                    modifier, function as () -> Boolean, flag
                ) }
            }

            else -> {
                // Only the secondary constructor sets id 2 with this order. Building this branch
                // with the primary constructor needs the direction first and the manager second.
                val direction = first as ResolvedTextDirection
                val manager = second as TextFieldSelectionManager
                val composer = composerArg as Composer
                composeIn(composer, updateChangedFlags(changed or 1)) { TextFieldSelectionHandle(
                    flag, direction, manager
                ) }
            }
        }
        return Unit
    }
}
