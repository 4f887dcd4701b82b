/*
 * Composes one drawer grid item. The lazy grid calls it with the item scope, the index, the
 * composer and the change flags. It records in dirty whether the scope and the index changed. It
 * then either composes the DrawerCell for items[index] inside a replace group or skips the group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerApp
import com.calrivik.launcher.platform.DrawerUiState
import kotlin.Unit
import kotlin.jvm.functions.Function4

// Grid item body: draws the DrawerCell for the app at the given index, skipping when unchanged.
class DrawerItemContent(
    val items: List<*>,
    val state: DrawerUiState,
    val actions: DrawerActions,
    val draggable: Boolean
) : Function4<Any?, Any?, Any?, Any?, Any?> {
    override fun invoke(
        scopeArg: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        val scope = scopeArg as LazyGridItemScopeImpl
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        val gapComposer = composer as GapComposer
        // dirty starts from the caller's flags and only gains bits below.
        var dirty = changed

        // When the scope bits are unset, the composer is asked and records 4 for changed or 2 for
        // unchanged.
        if (changed and 0x6 == 0) {
            dirty =
                dirty or (if (gapComposer.changed(scope)) 4 else 2)
        }

        // The index uses bits 0x30 in the same way: 32 for changed, 16 for unchanged.
        if (changed and 0x30 == 0) {
            dirty = dirty or if (gapComposer.changed(index)) 32 else 16
        }

        // The cell runs when forced by bit 1 or when the masked flags differ from 146. Otherwise
        // the whole group is skipped.
        if (gapComposer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            // The entry must be a DrawerApp, and any other type fails this cast.
            val app = items[index] as DrawerApp
            gapComposer.startReplaceGroup(-1086968793)
            // No modifier and no onLaunched are passed, so the cell uses the empty Modifier and
            // runs no extra callback.
            DrawerCell(app, state, actions, draggable, null, null, gapComposer, 8, 48)
            gapComposer.endReplaceGroup()
        } else {
            // Skipping keeps what was composed before.
            gapComposer.skipToGroupEnd()
        }
        return Unit
    }
}
