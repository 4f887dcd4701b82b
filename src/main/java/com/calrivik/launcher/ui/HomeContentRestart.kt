/*
 * Holds one complete set of HomeContent arguments and replays them. Invoking the object from
 * composition calls HomeContent with exactly the captured values, each passed to the parameter of
 * the same name, so it behaves like a stored call with no inputs of its own. The state objects,
 * action handlers and callbacks are all fixed at construction, and nothing here copies or changes
 * them.
 */
package com.calrivik.launcher.ui

import androidx.compose.runtime.Composable
import com.calrivik.launcher.domain.CellRect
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
import com.calrivik.launcher.ui.components.DragPayload

internal class HomeContentRestart(
    private val state: HomeUiState,
    private val model: LauncherViewModel,
    private val drawerState: DrawerUiState,
    private val drawerActions: DrawerActions,
    private val folderActions: FolderActions,
    private val onFolderChange: (WorkspaceItem?) -> Unit,
    private val itemMenuState: ItemMenuUiState,
    private val itemMenuActions: ItemMenuActions,
    private val onCloseMenu: () -> Unit,
    private val onCloseAll: () -> Unit,
    private val widgetPickerState: WidgetPickerUiState,
    private val widgetPickerActions: WidgetPickerActions,
    private val onWidgetChange: (AppEntry) -> Unit,
    private val onWidgetSelect: (IntGridSize, CellRect, DragPayload) -> Unit,
) {
    @Composable
    operator fun invoke() {
        HomeContent(
            state = state,
            model = model,
            drawerState = drawerState,
            drawerActions = drawerActions,
            folderActions = folderActions,
            onFolderChange = onFolderChange,
            itemMenuState = itemMenuState,
            itemMenuActions = itemMenuActions,
            onCloseMenu = onCloseMenu,
            onCloseAll = onCloseAll,
            widgetPickerState = widgetPickerState,
            widgetPickerActions = widgetPickerActions,
            onWidgetChange = onWidgetChange,
            onWidgetSelect = onWidgetSelect
        )
    }
}
