/*
 * Builds the launcher home screen and ties its layers together in one Box. The bottom column holds
 * the pager of workspace pages, the page dots, the favourites row and the drop bar. Above it, in
 * drawing order, come the drawer, the long-press popup, the widget picker and the drag layer. A
 * single gesture handler on the root Box takes long presses, drags and vertical swipes, and drags
 * go through the shared controller from LocalLauncherDrag. Each cell registers there as a drag
 * source by item id, and each page registers as a drop target. drawerProgress drives both the home
 * and drawer layers, and popup, menuAnchor and menuItemId hold the long-press menu that the open
 * folder also uses.
 */
package com.calrivik.launcher.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.`ScrimKt$$ExternalSyntheticLambda0`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalHapticFeedback
import com.calrivik.launcher.ui.components.FastScrollStrip
import com.calrivik.launcher.ui.components.LauncherDragGestureHandler
import com.calrivik.launcher.ui.components.VerticalSwipe
import com.calrivik.library.ui.Haptics
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.DropPlan
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.AppEntry
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerUiState
import com.calrivik.launcher.platform.FolderActions
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.ItemMenuActions
import com.calrivik.launcher.platform.ItemMenuUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WidgetPickerActions
import com.calrivik.launcher.platform.WidgetPickerUiState
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellGrid
import com.calrivik.launcher.ui.components.CellMetrics
import com.calrivik.launcher.ui.components.DragPayload
import com.calrivik.launcher.ui.components.ItemIcon
import com.calrivik.launcher.ui.components.DropBar
import com.calrivik.launcher.ui.components.LocalLauncherDrag
import com.calrivik.launcher.ui.components.MergeRing
import com.calrivik.launcher.ui.components.dropTarget
import com.calrivik.launcher.ui.components.onAppWindowBounds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** A widget's size in grid cells. */
data class IntGridSize(val width: Int, val height: Int)

/**
 * The home screen: the workspace pages the user swipes between, a dot for each page, and the
 * favourites row at the bottom. A tapped app starts from its icon's bounds; a tapped folder is
 * handed to [onFolderChange]; a tap on empty space runs [onCloseAll]. A long press opens the
 * item's menu, or on empty space the workspace options, whose Settings runs [onOpenSettings].
 * An app dragged onto the drop bar's Add widget runs [onAddWidget].
 */
@Composable
fun HomeContent(
    state: HomeUiState,
    model: LauncherViewModel,
    drawerState: DrawerUiState,
    drawerActions: DrawerActions,
    folderActions: FolderActions,
    onFolderChange: (WorkspaceItem?) -> Unit,
    itemMenuState: ItemMenuUiState,
    itemMenuActions: ItemMenuActions,
    onCloseMenu: () -> Unit,
    /** Handed home's item menu: its opener (an item id and the rect it is anchored at) and its closer. */
    onItemMenu: (ItemMenuOpenerOrScreenContent, () -> Unit) -> Unit = { _, _ -> },
    onCloseAll: () -> Unit,
    widgetPickerState: WidgetPickerUiState,
    widgetPickerActions: WidgetPickerActions,
    onWidgetChange: (AppEntry) -> Unit,
    onWidgetSelect: (IntGridSize, CellRect, DragPayload) -> Unit,
    onOpenSettings: () -> Unit = {},
    onAddWidget: () -> Unit = {},
) {
    // Every index up to the highest page key counts as a page, including gaps. For example, keys
    // {0, 3} give 4 pages, and an empty map gives 1.
    val pageCount = (state.pages.keys.maxOrNull() ?: 0) + 1
    val pagerState = rememberPagerState { pageCount }
    // Drawer progress: 0 shows the home layer whole, 1 has it shrunk away behind the drawer.
    val drawerProgress = remember { mutableFloatStateOf(0f) }
    // draggedId is shared by the pager content and HomeDragLayer, which both receive the same
    // state.
    val draggedId = remember { mutableStateOf<Long?>(null) }
    // The widget whose resize frame is shown: set when a resizable widget is dropped.
    val resizingId = remember { mutableStateOf<Long?>(null) }
    // open is rebuilt only when model or onFolderChange changes. Folders go to onFolderChange, and
    // every other item is launched from its bounds cut to whole pixels.
    val open = remember(model, onFolderChange) {
        { item: WorkspaceItem, bounds: Rect ->
            if (item.type == LauncherItemType.FOLDER) onFolderChange(item)
            else model.launch(item, bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
        }
    }
    // pages is called once per pager page below. Of its callbacks, the container click clears the
    // resize frame before onCloseAll, and the callback that takes an item shows the frame on that
    // item.
    val pages = HomePagerContent(state, model, false, open, { resizingId.value = null; onCloseAll() }, {}, { resizingId.value = it.id }, onWidgetSelect, draggedId)
    // The long-press popup: open while it has an anchor, for the item of the id, or the options.
    val scope = rememberCoroutineScope()
    // popup is the popup's animated progress, starting at 0. The opener, the closers, the long
    // press and HomePopup all share it.
    val popup = remember { Animatable(0f) }
    val menuAnchor = remember { mutableStateOf<Rect?>(null) }
    val menuItemId = remember { mutableStateOf<Long?>(null) }
    // The open folder opens and closes the same menu.
    val itemMenuOpener = remember { ItemMenuOpenerOrScreenContent(scope, menuAnchor, menuItemId, popup, 0) }
    val itemMenuCloser = remember { ClosePopupAction(scope, popup, menuItemId, menuAnchor, 0) }
    SideEffect { onItemMenu(itemMenuOpener, itemMenuCloser) }
    val drawerGrid = rememberLazyGridState()
    // One strip is shared by the drawer and the gesture handler.
    val strip = remember { FastScrollStrip() }
    // layerHeight and origin are updated by the root Box's onGloballyPositioned. The swipe reads
    // layerHeight through a lambda, so it always sees the latest value.
    val layerHeight = remember { mutableFloatStateOf(0f) }
    val origin = remember { mutableStateOf(Offset.Zero) }
    val controller = LocalLauncherDrag.current
    val feedback = LocalHapticFeedback.current
    // A drag still running when home leaves is dropped nowhere.
    DisposableEffect(controller) { HomeContentOnDispose(controller, 0) }
    // A downward swipe is claimed for the shade only while canExpandShade allows it.
    val shade = remember { mutableStateOf(state.canExpandShade) }
    SideEffect { HomeActionCallback(1, shade, state)() }
    // An item held at the left or right edge of the pages turns home to the page on that side, to drop there.
    val edgeWidth = with(LocalDensity.current) { 24.dp.toPx() }
    val width = LocalWindowInfo.current.containerSize.width
    // edge is -1 within edgeWidth of the left side, 1 within edgeWidth of the right side, and
    // otherwise 0. It is also 0 when no drag is running or a drop is landing. Example at density
    // 2: the edge band is 48 px, so on a 1080 px window x = 30 gives -1, x = 1040 gives 1 and x =
    // 500 gives 0.
    val edge by remember(edgeWidth, width) {
        derivedStateOf {
            val x = controller.position.x - origin.value.x
            if (!controller.isDragging || controller.landing != null) 0 else if (x < edgeWidth) -1 else if (x > width - edgeWidth) 1 else 0
        }
    }
    // A change of edge restarts this effect and cancels the running loop. While the pointer stays
    // at an edge, the pager turns one page every 600 ms. The loop stops when the next target would
    // fall outside 0 until pageCount. For example, from page 0 of 3 at the right edge it goes to
    // page 1, then page 2, then stops.
    LaunchedEffect(edge) {
        while (edge != 0 && pagerState.currentPage + edge in 0 until pagerState.pageCount) {
            delay(600)
            scrollPagerToPage(pagerState, pagerState.currentPage + edge)
        }
    }
    // swipe is rebuilt only for a new model. It reads drawerProgress, shade, drawerGrid and
    // layerHeight through state or lambdas, so later values reach it without rebuilding.
    val swipe = remember(model) {
        VerticalSwipe(
            SwipeClaimFrameAndEffectCallbacks(drawerProgress, shade, drawerGrid, mutableStateOf<Any?>(null)),
            `ScrimKt$$ExternalSyntheticLambda0`(drawerProgress) { layerHeight.floatValue },
            DrawerFlingOrDecayStep(1000f, drawerProgress, model, drawerProgress, 0),
        )
    }
    // The handler is rebuilt when swipe, controller or feedback changes. Its last lambda returns
    // true only when a resize frame is shown and that widget's registered source bounds contain
    // the point. With no frame, or no source for that widget, it returns false.
    val gestures = remember(swipe, controller, feedback) {
        LauncherDragGestureHandler(
            { menuAnchor.value != null }, ClosePopupAction(scope, popup, menuItemId, menuAnchor, 0), strip, Haptics(feedback),
            controller, swipe, HomeContentOptionsAnchorFunction(popup, menuItemId, menuAnchor, scope),
            { payload, bounds ->
                // The item menu is for home items; a drawer app carries no item id.
                val id = payload.itemId ?: return@LauncherDragGestureHandler
                HomePageViewModelFunction(model, 0).invoke(id)
                // The anchor and item id are set before the popup animation is launched, so
                // HomePopup already has both when the progress starts to rise.
                menuAnchor.value = bounds
                menuItemId.value = id
                scope.launch(block = HomeContentOpenMenu(popup, null, 2))
            },
            {
                // A drag ends the long-press: the menu it opened is closed with it.
                model._itemMenu.value = ItemMenuUiState()
                // A drag also hides any resize frame and settles the drawer back to 0.
                resizingId.value = null
                settleDrawer(model, drawerProgress, 0f)
            }, origin,
            // A press on the widget whose resize frame shows is left to the frame's handles.
            { point -> resizingId.value?.let { controller.sources[it]?.first?.contains(point) } == true },
        )
    }
    // drawerShown is true for any progress above 0, so a partly open drawer is composed and can be
    // closed with back.
    val drawerShown by remember { derivedStateOf { drawerProgress.floatValue > 0f } }
    // While the drawer is hidden this handler is disabled, so back presses go to other handlers.
    BackHandler(enabled = drawerShown) { settleDrawer(model, drawerProgress, 0f) }
    Box(
        Modifier.fillMaxSize()
            .onGloballyPositioned { origin.value = it.positionInWindow(); layerHeight.floatValue = it.size.height.toFloat() }
            .pointerInput(gestures, gestures),
    ) {
        // The home column and the drawer both draw through HomeLayerAction on the same
        // drawerProgress, with tags 0 and 1, so one value moves both layers.
        Column(Modifier.fillMaxSize().systemBarsPadding().graphicsLayer(HomeLayerAction(drawerProgress, 0))) {
            // Pages are keyed by their index.
            HorizontalPager(pagerState, Modifier.weight(1f).fillMaxWidth(), key = { it }) { page ->
                CompositionLocalProvider(LocalResizingWidget provides resizingId.value) { pages(this, page) }
            }
            // PagerStateReader with tag 0 feeds the dots' position, and with tag 1 their count.
            PageDots(PagerStateReader(pagerState, 0), PagerStateReader(pagerState, 1))
            Hotseat(state, model, false) { _, _ -> }
            // The drop bar has its own room below the favourites row, so it covers no cell and no cell moves when it shows.
            Box(Modifier.fillMaxWidth().height(56.dp)) {
                // The drop bar receives uninstall, item info and add-widget actions. Add widget
                // only calls onAddWidget.
                DropBar(controller, model::uninstallItem, model::openItemInfo, { onAddWidget() }, Modifier.align(Alignment.Center))
            }
        }
        // The spinner is drawn after the column, so it sits on top of the pages while loading.
        if (state.loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
        // The drawer layer slides up over home; it is left out while fully closed.
        if (drawerShown) {
            Drawer(
                drawerState, drawerActions, drawerGrid, strip, true,
                Modifier.graphicsLayer(HomeLayerAction(drawerProgress, 1)).systemBarsPadding(),
            )
        }
        // Later children of the Box draw on top. The drag layer comes last, so a dragged item is
        // drawn over the popup and the picker.
        HomePopup(popup, menuAnchor, menuItemId, itemMenuState, itemMenuActions, model, widgetPickerActions, drawerProgress, onOpenSettings)
        WidgetPicker(widgetPickerState, widgetPickerActions)
        HomeDragLayer(state, origin.value, draggedId)
    }
}

/** One dot per page; the dot of the page in view is drawn solid. */
@Composable
private fun PageDots(position: () -> Any, count: () -> Any) {
    Row(
        Modifier.fillMaxWidth().padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
    ) {
        // The position is rounded to the nearest page, so a swipe past the halfway point moves the
        // highlight: 1.6 lights the dot at index 2. A position that is not a Float, or a count
        // that is not an Int, throws ClassCastException.
        val current = Math.round(position() as Float)
        // A count of 0 draws no dots.
        repeat(count() as Int) { page ->
            val alpha = if (page == current) 1f else 0.35f
            Box(Modifier.size(6.dp).background(MaterialTheme.colorScheme.onBackground.copy(alpha = alpha), CircleShape))
        }
    }
}

/**
 * One desktop page: its items on the grid of [HomeUiState.grid], each drawn by its icon at the
 * cell it occupies. [draggedItemId] is the item being dragged, drawn at its drag cell.
 */
@Composable
fun WorkspacePage(
    state: HomeUiState,
    model: LauncherViewModel,
    page: Int,
    items: List<WorkspaceItem>,
    draggedItemId: Long?,
    allowPageGestures: Boolean,
    onItemClick: (WorkspaceItem, Rect) -> Unit,
    onContainerClick: () -> Unit,
    onMoveRequest: (WorkspaceItem) -> Unit,
    onResizeRequest: (WorkspaceItem) -> Unit,
    onDrop: (IntGridSize, CellRect, DragPayload) -> Unit,
) {
    val controller = LocalLauncherDrag.current
    val density = LocalDensity.current.density
    // dropPlan and merge hold what the current hover would do. metrics and pageBounds are filled
    // in by layout and are null until then.
    val dropPlan = remember { mutableStateOf<DropPlan?>(null) }
    val dragRect = remember { mutableStateOf<CellRect?>(null) }
    val dragOverride = remember { mutableStateOf<Map<Long, CellRect>>(emptyMap()) }
    val metrics = remember { mutableStateOf<CellMetrics?>(null) }
    val bounds = remember { mutableStateOf<CellRect?>(null) }
    // cellsByItem is rebuilt only when items changes. If two items share an id, associate keeps
    // the later one's rect.
    val cellsByItem = remember(items) { items.associate { it.id to it.rect } }
    val pageBounds = remember { mutableStateOf<Rect?>(null) }
    val merge = remember { mutableStateOf<MergeCandidate?>(null) }
    // DesktopPageDrop is built anew on every composition from the current items, plan and
    // measurements, and it commits a drop on this page.
    val drop = DesktopPageDrop(items, density, model, cellsByItem, page, dropPlan, state,
        { id -> items.firstOrNull { it.id == id }?.let(onResizeRequest) }, pageBounds, metrics, { null })
    // While a drag is over the page: the item it would merge into, else the plan its drop commits.
    val hover = { payload: DragPayload ->
        val point = controller.position
        val into = mergeTargetAt(payload, point, pageBounds.value, metrics.value, items, density)?.takeIf { payload.itemId != null }
        merge.value = into?.let { MergeCandidate(1f, it.id) }
        dropPlan.value = if (into != null) null
            else planDrop(payload, point, pageBounds.value, metrics.value, state.grid, cellsByItem, page)
    }
    // The hover above merges only payloads that carry an item id, so drawer apps always get a
    // plan. When a merge target is found, the plan is cleared, so the preview and the merge ring
    // never show at the same time. leave clears both the plan and the merge candidate.
    val leave = { dropPlan.value = null; merge.value = null }
    val cells = DesktopPageCells(
        onContainerClick, dropPlan, items, controller, draggedItemId, state, model, page, density, false,
        { item, rect -> onItemClick(item, rect ?: Rect.Zero) }, cellsByItem, drop,
        { item ->
            if (item.type == LauncherItemType.APPWIDGET) WorkspaceWidget(model, item, Modifier.fillMaxSize())
            else ItemIcon(item, Modifier, state.iconScale, state.showLabels)
            // Example: with iconScale 1.0 and a progress of 0.5 the ring is drawn at size 28. It
            // is not drawn at a progress of 0.
            val progress = MergeProgressOrHotseatPayload(merge, item)() as Float
            if (progress > 0f) MergeRing(56f * state.iconScale * progress, {}, Modifier)
        },
        dragRect, dragOverride, metrics, bounds,
    )
    // The page accepts every payload at priority 0. After drop returns its bounds, leave clears
    // the hover state.
    val target = Modifier.fillMaxSize()
        .dropTarget("page$page", 0, { true }, hover, leave) { payload, point -> drop(payload, point).also { leave() } }
        .onAppWindowBounds { pageBounds.value = it }
    // CellGrid reports the cell metrics that hover and drop need.
    CellGrid(state.grid, target, { metrics.value = it }) {
        cells()
        val size = pageBounds.value
        val cellMetrics = metrics.value
        // The preview needs a plan plus both measurements, so nothing is previewed before the
        // first layout.
        if (dropPlan.value != null && size != null && cellMetrics != null) {
            // With no displaced items, an empty list is passed instead of null.
            WorkspaceDragPreview(page, items, dropPlan.value?.displaced.orEmpty(), state.grid, size, cellMetrics, 0f, dropPlan, dragRect)
        }
    }
}

/**
 * One item at its [display] cell: hidden while it is dragged, and tapped with its window bounds.
 * [content] draws the item itself.
 */
@Composable
fun WorkspaceCell(
    item: WorkspaceItem,
    display: CellRect,
    uiState: HomeUiState,
    model: LauncherViewModel,
    screen: Int,
    metrics: CellMetrics?,
    isDragged: Boolean,
    onContentBounds: () -> Unit,
    density: Float,
    editing: Boolean,
    onItemClick: (WorkspaceItem, Rect?) -> Unit,
    onResize: (CellRect, Map<Long, CellRect>) -> Unit,
    onResizeEnd: () -> Unit,
    onDrop: (DragPayload, Offset) -> Rect?,
    content: @Composable (WorkspaceItem) -> Unit,
    modifier: Modifier,
) {
    // bounds holds the cell's window bounds. The click and the drag payload both read them.
    val bounds: MutableState<Rect> = remember { mutableStateOf(Rect.Zero) }
    // The item is a drag source at its window bounds; a long press on it opens its menu.
    val controller = LocalLauncherDrag.current
    // Removes this item's drag source when the cell leaves composition or its controller or id
    // changes.
    DisposableEffect(controller, item.id) { onDispose { controller.sources.remove(item.id) } }
    Box(
        modifier
            .graphicsLayer { alpha = if (isDragged) 0f else 1f }
            .onGloballyPositioned {
                bounds.value = it.boundsInWindow()
                // Every layout registers the source again with fresh bounds. HomeDragPayload
                // receives the bounds state itself rather than a copy.
                controller.sources[item.id] = bounds.value to HomeDragPayload(item, screen, bounds)
            }
            .clickable { onItemClick(item, bounds.value) },
        contentAlignment = Alignment.Center,
    ) {
        // The resize controls are drawn after the content, so they sit on top of the widget.
        content(item)
        // Resize controls appear for widgets only, either in edit mode or when this item is the
        // widget named by LocalResizingWidget.
        if ((editing || LocalResizingWidget.current == item.id) && item.type == LauncherItemType.APPWIDGET) WidgetResizeControls(item, uiState, screen, display, onResize, onResizeEnd)
    }
}
