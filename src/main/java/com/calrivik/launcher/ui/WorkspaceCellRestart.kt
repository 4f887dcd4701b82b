/*
 * Holds the sixteen arguments of one WorkspaceCell call so that the Compose runtime can run that
 * call again when its scope is invalidated. The runtime calls invoke with the Composer. invoke
 * wraps the call in a composable lambda, casts the lambda to (Composer, Int) -> Unit and calls it
 * directly, with a changed mask built from the constant 9. No argument is recomputed, so a rerun
 * sees exactly the values that were held when the call was captured.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.Modifier
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellMetrics
import com.calrivik.launcher.ui.components.DragPayload

/** Recomposes a [WorkspaceCell] with the captured arguments. */
class WorkspaceCellRestart(
    @JvmField val item: WorkspaceItem,
    @JvmField val rect: CellRect,
    @JvmField val uiState: HomeUiState,
    @JvmField val viewModel: LauncherViewModel,
    @JvmField val intValue: Int,
    @JvmField val metrics: CellMetrics,
    @JvmField val firstFlag: Boolean,
    @JvmField val firstAction: () -> Unit,
    @JvmField val floatValue: Float,
    @JvmField val secondFlag: Boolean,
    @JvmField val firstCallback: (WorkspaceItem, Rect?) -> Unit,
    @JvmField val secondCallback: (CellRect, Map<Long, CellRect>) -> Unit,
    @JvmField val secondAction: () -> Unit,
    @JvmField val listener: (DragPayload, Offset) -> Rect?,
    @JvmField val content: @Composable (WorkspaceItem) -> Unit,
    @JvmField val modifier: Modifier,
    changedFlags: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * obj is the Composer and obj2 is not read. Every captured argument is passed unchanged to
     * WorkspaceCell.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        // The cast throws ClassCastException when the first argument is anything other than a
        // Composer, so only the runtime should call invoke.
        val composer = obj as Composer
        // Updater.updateChangedFlags(9) gives the changed mask for this call.
        val updateChangedFlags = updateChangedFlags(9)
        // The argument order must match WorkspaceCell's parameter list exactly. Several callbacks
        // and flags share a type, so swapping two of them would still compile and would quietly
        // change behaviour.
        val cell: @Composable () -> Unit = { WorkspaceCell(item, rect, uiState, viewModel, intValue, metrics, firstFlag, firstAction, floatValue, secondFlag, firstCallback, secondCallback, secondAction, listener, content, modifier) }
        (cell as (Composer, Int) -> Unit)(composer, updateChangedFlags)
        return Unit
    }
}
