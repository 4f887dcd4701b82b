/*
 * Keeps the nine arguments of one WorkspaceDragPreview call so that the runtime can repeat the
 * call through invoke. The fields use star-projected types, and invoke casts them back to the
 * parameter types before calling. The casts are unchecked, so a list, map or state holding the
 * wrong element type fails only later, when an element is actually read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.DropPlan
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellMetrics

/**
 * Restart lambda for WorkspaceDragPreview. It keeps every argument so recomposition can call it
 * again with identical values.
 */
class WorkspaceDragPreviewRestart : (Composer?, Int) -> Unit {
    /**
     * The constructor writes each field once, and only invoke reads them.
     */
    private val `$page`: Int
    private val `$items`: List<*>
    private val `$itemsMap`: Map<*, *>
    private val `$grid`: GridSpec
    private val `$pageSize`: Rect
    private val `$cellMetrics`: CellMetrics
    private val `$viewportPx`: Float
    private val `$dragState`: MutableState<*>
    private val `$widgetDragState`: MutableState<*>
    private val `$$changed`: Int

    constructor(page: Int, items: List<*>, itemsMap: Map<*, *>, grid: GridSpec, pageSize: Rect, cellMetrics: CellMetrics, viewportPx: Float, dragState: MutableState<*>, widgetDragState: MutableState<*>, changed: Int) {
        `$page` = page
        `$items` = items
        `$itemsMap` = itemsMap
        `$grid` = grid
        `$pageSize` = pageSize
        `$cellMetrics` = cellMetrics
        `$viewportPx` = viewportPx
        `$dragState` = dragState
        `$widgetDragState` = widgetDragState
        `$$changed` = changed
    }

    /**
     * Bit 0 is set on the stored flags so the preview re-runs instead of skipping.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        // The two states are passed again as states, not as their values, so a rerun reads
        // whatever drag target they hold at that moment.
        val preview: @Composable () -> Unit = { WorkspaceDragPreview(
            `$page`,
            `$items` as List<WorkspaceItem>,
            `$itemsMap` as Map<Long, CellRect>,
            `$grid`,
            `$pageSize`,
            `$cellMetrics`,
            `$viewportPx`,
            `$dragState` as MutableState<DropPlan?>,
            `$widgetDragState` as MutableState<CellRect?>,
        ) }
        (preview as (Composer?, Int) -> Unit)(
            p1,
            updateChangedFlags(`$$changed` or 1),
        )
    }
}
