/*
 * Shows a placed widget's live host view on home, together with the frame that resizes it. Each
 * resize handle step goes through a step function that works on two states: the pushed items and
 * the committed rect.
 */
@file:Suppress("UNCHECKED_CAST")

package com.calrivik.launcher.ui

import android.appwidget.AppWidgetHostView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.WidgetResize
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.HostedWidget
import com.calrivik.launcher.ui.components.WidgetResizeFrame

/** The live view of the widget [item] places on home, made by the model's widget host. */
@Composable
fun WorkspaceWidget(model: LauncherViewModel, item: WorkspaceItem, modifier: Modifier = Modifier) {
    // An item without an appWidgetId composes nothing.
    val appWidgetId = item.appWidgetId ?: return
    // Both callbacks are keyed on model, so they survive recomposition and are rebuilt only when
    // the view model instance changes.
    val factory = remember(model) { HomePageViewModelFunction(model, 1) as (Int) -> AppWidgetHostView? }
    val onSize = remember(model) { WidgetResizeAndThreeArgumentBodies(model, 0) as (AppWidgetHostView, Int, Int) -> Unit }
    HostedWidget(appWidgetId, factory, onSize, modifier)
}

/**
 * The resize frame of the widget [item] on page [screen], shown at [display] cells: each handle
 * step grows or shrinks it by a cell and pushes the page's other items aside, and [onResize]
 * hears the new rect and the pushed items; [onResizeEnd] runs when the handle is let go.
 */
@Composable
fun WidgetResizeControls(
    item: WorkspaceItem,
    uiState: HomeUiState,
    screen: Int,
    display: CellRect,
    onResize: (CellRect, Map<Long, CellRect>) -> Unit,
    onResizeEnd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Both states reset when the item or its stored rect changes. After a saved resize, the frame
    // therefore starts again from the new rect with nothing pushed.
    val pending = remember(item.id, item.rect) { mutableStateOf<Map<Long, CellRect>>(emptyMap()) }
    val committed = remember(item.id, item.rect) { mutableStateOf(item.rect) }
    // Maps every item on this page, by id, to its stored rect. A null page gives an empty map.
    val placed = uiState.pages[screen].orEmpty().associate { it.id to it.rect }
    val step = ResizeStepOrMenuBoxOrBarContent(uiState, placed, item, pending, committed)
    // onResize runs only when step returns true, and it reads committed and pending after the
    // step, so it gets whatever that step left in them.
    WidgetResizeFrame(item.rect, display.spanX, display.spanY, { rect: CellRect, edge: WidgetResize.Edge ->
        (step(rect, edge) as Boolean).also { applied -> if (applied) onResize(committed.value, pending.value) }
    }, onResizeEnd, modifier)
}
