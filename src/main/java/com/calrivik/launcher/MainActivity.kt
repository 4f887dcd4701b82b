/*
 * Hosts the launcher UI and answers the model's platform requests. onCreate registers the activity
 * as model.bridge, then wraps MainNavigation in a theme, a back stack rooted at Home, and the icon
 * loader, drag controller and bridge locals. Widget binding and configuration each go through one
 * pending slot: the request stores its callback and launches the system screen, and the result
 * launcher clears the slot and passes on whether the result was RESULT_OK. The widget host listens
 * only between onStart and onStop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.calrivik.launcher

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda0`
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda2`
import com.calrivik.launcher.platform.ActivityBridge
import com.calrivik.launcher.platform.ActivityBridgeKt
import com.calrivik.launcher.platform.ItemMenuUiState
import com.calrivik.launcher.platform.LauncherIconLoader
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.LauncherWidgets
import com.calrivik.launcher.platform.LocalIconLoader
import com.calrivik.launcher.platform.WidgetBindResultHandler
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.FolderPanel
import com.calrivik.launcher.ui.HomeActionCallback
import com.calrivik.launcher.ui.HomeContent
import com.calrivik.launcher.ui.HomePageViewModelFunction
import com.calrivik.launcher.ui.SettingsContent
import com.calrivik.launcher.ui.components.LauncherDragController
import com.calrivik.launcher.ui.components.LocalLauncherDrag
import com.calrivik.library.util.AppPreferencesEntryKt
import com.calrivik.library.util.MainNavigation
import com.calrivik.library.util.NavBackStack
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The home activity: shows the launcher through the navigation shell, asks the user's consent to
 * bind widgets and runs their configure step, and keeps the widget host listening while started.
 */
class MainActivity : ComponentActivity(), ActivityBridge {
    /**
     * Resolved lazily by Koin in this activity's ViewModelStore, so the model outlives recreation,
     * and each new activity sets itself as the bridge again.
     */
    private val model: LauncherViewModel by viewModel()

    /** Waiting for the bind-permission answer; runs with true when the user allowed it. */
    private var pendingBind: WidgetBindResultHandler? = null
    /**
     * Only one configure request waits at a time; a second call before the first returns replaces
     * its callback.
     */
    private var pendingConfigure: ((Boolean) -> Unit)? = null

    /**
     * The launchers are created with the activity, because result registration must happen before
     * it reaches STARTED. The slot is cleared before the handler runs, so the handler may start
     * another request; a result that arrives with an empty slot is dropped.
     */
    private val bindResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val onResult = pendingBind ?: return@registerForActivityResult
        pendingBind = null
        // Only RESULT_OK counts as consent; cancelling or any other code gives false.
        onResult.invoke(result.resultCode == RESULT_OK)
    }

    private val configureResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val onResult = pendingConfigure ?: return@registerForActivityResult
        pendingConfigure = null
        onResult(result.resultCode == RESULT_OK)
    }

    /**
     * Ignores the result code and calls readDefaultHome either way, so the answer comes from the
     * model's own check.
     */
    private val homeRoleResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { model.readDefaultHome() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContent, so the first composition and model calls can already reach this
        // activity.
        model.bridge = this
        setContent {
            MaterialTheme(colorScheme = if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme()) {
                val backStack = remember { NavBackStack(arrayOf<Route>(Route.Home)) }
                AppPreferencesEntryKt.openSettingsIfRequested(backStack, Route.Settings, currentComposer, 0)
                // Remembered, so one loader and one drag controller serve the whole composition;
                // providing them below makes every reader share these instances instead of the
                // locals' defaults.
                val iconLoader = remember { LauncherIconLoader(model) }
                val drag = remember { LauncherDragController() }
                CompositionLocalProvider(
                    LocalIconLoader provides iconLoader,
                    LocalLauncherDrag provides drag,
                    (ActivityBridgeKt.LocalActivityBridge as ProvidableCompositionLocal<ActivityBridge?>) provides this,
                ) {
                    MainNavigation(backStack) {
                        entry<Route.Home> { Home(backStack) }
                        entry<Route.Settings> {
                            val settings by model._settings.collectAsState()
                            // Both callbacks pop the top route; on an empty stack,
                            // removeLastOrNull does nothing.
                            SettingsContent(settings, model, { backStack.backend.removeLastOrNull() }, { backStack.backend.removeLastOrNull() })
                        }
                    }
                }
            }
        }
    }

    /** The home screen with the model's states; back closes the top layer and never leaves home. */
    @Composable
    private fun Home(backStack: NavBackStack) {
        val home by model._home.collectAsState()
        val drawer by model._drawer.collectAsState()
        val itemMenu by model._itemMenu.collectAsState()
        val widgetPicker by model._widgetPicker.collectAsState()
        var openFolder by remember { mutableStateOf<WorkspaceItem?>(null) }
        // Writes a fresh ItemMenuUiState into the model's flow, which the collected itemMenu then
        // reflects.
        val closeMenu = { model._itemMenu.value = ItemMenuUiState() }
        // Home's item menu, for the open folder's items.
        var openItemMenu by remember { mutableStateOf<(Any?, Any?) -> Any?>({ _, _ -> }) }
        var closeItemMenu by remember { mutableStateOf({}) }
        // Closes one layer per press: the picker first, then the item menu, then the folder. The
        // handler is always enabled, so a press with nothing open is consumed and does nothing.
        BackHandler {
            when {
                widgetPicker.open -> model.closeWidgetPicker()
                itemMenu.item != null -> closeMenu()
                openFolder != null -> openFolder = null
            }
        }
        HomeContent(
            state = home,
            model = model,
            drawerState = drawer,
            drawerActions = model,
            folderActions = model,
            onFolderChange = { openFolder = it },
            itemMenuState = itemMenu,
            itemMenuActions = model,
            onCloseMenu = closeMenu,
            onItemMenu = { open, close -> openItemMenu = open; closeItemMenu = close },
            onCloseAll = {
                closeMenu()
                openFolder = null
            },
            widgetPickerState = widgetPicker,
            widgetPickerActions = model,
            onWidgetChange = {},
            onWidgetSelect = { _, _, _ -> },
            onOpenSettings = { backStack.backend.add(Route.Settings) },
            onAddWidget = { HomeActionCallback(3, backStack, model)() },
        )
        // The folder panel shows only while a folder is open; tapping an item in it first calls
        // HomePageViewModelFunction with the item's id, then opens Home's menu at the item's
        // bounds.
        openFolder?.let {
            FolderPanel(it.id, home, model, { item, bounds -> HomePageViewModelFunction(model, 0)(item.id); openItemMenu(item.id, bounds) },
                { closeItemMenu(); closeMenu() }) { openFolder = null }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Without setIntent, later reads of intent would still return the intent the activity
        // started with.
        setIntent(intent)
    }

    override fun onStart() {
        super.onStart()
        // The host listens only while the activity is started, and listening mirrors that state
        // for code that reads the host.
        val host = model.widgets.current
        host.startListening()
        host.listening = true
    }

    override fun onStop() {
        super.onStop()
        val host = model.widgets.current
        host.stopListening()
        host.listening = false
    }

    override fun onDestroy() {
        // The model outlives the activity, so the reference is dropped here; the identity check
        // leaves a newer activity's registration in place.
        if (model.bridge === this) model.bridge = null
        super.onDestroy()
    }

    override fun requestBind(
        info: AppWidgetProviderInfo,
        persist: `AppBarKt$$ExternalSyntheticLambda0`,
        appWidgetId: Int,
        widgets: LauncherWidgets,
        onFail: `RoomDatabase$$ExternalSyntheticLambda2`,
    ) {
        // The handler keeps everything needed to finish the bind once bindResult reports the
        // user's answer.
        pendingBind = WidgetBindResultHandler(info, persist, appWidgetId, this, widgets, onFail)
        bindResult.launch(
            Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER_PROFILE, info.profile)
        )
    }

    override fun configureWidget(appWidgetId: Int, onResult: (Boolean) -> Unit) {
        // Null when the widget info or its configure component is missing; then nothing is
        // launched and onResult gets false at once, the same value a cancelled configure screen
        // gives.
        val configure = model.widgets.stack.getAppWidgetInfo(appWidgetId)?.configure
        if (configure == null) {
            onResult(false)
            return
        }
        pendingConfigure = onResult
        configureResult.launch(
            Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(configure)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        )
    }

    /**
     * The answer arrives through homeRoleResult, not as a return value.
     */
    override fun requestHomeRole(request: Intent) = homeRoleResult.launch(request)
}
