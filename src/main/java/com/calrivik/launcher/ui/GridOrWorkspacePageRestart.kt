/*
 * Wraps a call to LazyVerticalGrid, WorkspacePage or LazyGrid as a plain (Composer, Int) function
 * that replays the call with the arguments captured when it was built. Each secondary constructor
 * builds the body lambda, and the primary constructor only stores it. Each body casts its
 * composable lambda to (Composer, Int) -> Unit and calls it with the composer and with
 * updateChangedFlags applied to the captured flag word. Arguments are passed by position, not by
 * name. For example, WorkspacePage receives hiddenItemId as its page and editing as
 * allowPageGestures. LazyVerticalGrid always gets false in the fifth position, and LazyGrid gets
 * false and then true.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridSlotCache
import androidx.compose.foundation.lazy.grid.LazyGrid
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect

import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.DragPayload

// Calls a composable again with the arguments and flags it was first called with.
internal class GridOrWorkspacePageRestart private constructor(
    private val body: (Composer, Int) -> Unit,
) : Function2<Composer, Int, Unit> {
    /**
     * The `or 1` sets the low flag bit, which forces the callee to run instead of skipping on
     * unchanged arguments.
     */
    constructor(
        cells: GridCells,
        modifier: Modifier,
        state: LazyGridState,
        contentPadding: PaddingValues,
        arrangement: Arrangement.Vertical,
        style: Arrangement.Horizontal,
        modifier2: FlingBehavior,
        contentVisible: Boolean,
        target: AndroidEdgeEffectOverscrollEffect,
        content: Function1<LazyGridScope, Unit>,
        height: Int,
        trailingContent: Int,
    ) : this({ composer, _ ->
        val grid: @Composable () -> Unit = { LazyVerticalGrid(
            cells, modifier, state, contentPadding, false, arrangement, style, modifier2, contentVisible,
            target, content) }
        (grid as (Composer, Int) -> Unit)(composer, updateChangedFlags(height or 1))
    })

    /**
     * The flags come from trailingContent captured at construction; the composer-supplied value is
     * ignored.
     */
    constructor(
        state: HomeUiState,
        model: LauncherViewModel,
        hiddenItemId: Int,
        composable: List<WorkspaceItem>,
        draggedId: Long?,
        editing: Boolean,
        contentVisible: Function2<WorkspaceItem, Rect, Unit>,
        onDrop: Function0<Unit>,
        onDropPayload: Function1<WorkspaceItem, Unit>,
        onDragExit: Function1<WorkspaceItem, Unit>,
        onDragOverPayload: Function3<IntGridSize, CellRect, DragPayload, Unit>,
        trailingContent: Int,
    ) : this({ composer, _ ->
        val page: @Composable () -> Unit = { WorkspacePage(
            state, model, hiddenItemId, composable, draggedId, editing, contentVisible, onDrop,
            onDropPayload, onDragExit, onDragOverPayload) }
        (page as (Composer, Int) -> Unit)(composer, updateChangedFlags(trailingContent or 1))
    })

    /**
     * LazyGrid lays out vertically, not reversed. Only the first flag word is forced with `or 1`.
     */
    constructor(
        modifier: Modifier,
        state: LazyGridState,
        contentPadding: GridSlotCache,
        content: PaddingValues,
        contentVisible: FlingBehavior,
        style: Boolean,
        contentPadding2: AndroidEdgeEffectOverscrollEffect,
        value: Arrangement.Vertical,
        modifier2: Arrangement.Horizontal,
        target: Function1<LazyGridScope, Unit>,
        style2: Int,
        trailingContent: Int,
    ) : this({ composer, _ ->
        val grid: @Composable () -> Unit = { LazyGrid(
            modifier, state, contentPadding, content, false, true, contentVisible, style, contentPadding2, value,
            modifier2, target) }
        (grid as (Composer, Int) -> Unit)(composer, updateChangedFlags(style2 or 1))
    })

    /**
     * Each body discards the `changed` passed here and uses the flags captured when it was built.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // invoke keeps no state of its own: every call replays the same captured arguments and
        // flags on the given composer. For example, a trailingContent of 6 always reaches
        // updateChangedFlags as 7, whatever changed is passed here.
        body(composer, changed)
    }
}
