/*
 * Drives LauncherViewModel end to end under Robolectric. StandInDevice.install sets up the apps
 * and users before the model is resolved from Koin. Every check reads the model's _home, _drawer,
 * _settings, _widgetPicker or _itemMenu state. Results that go through the database are awaited
 * with settle, which polls a condition, while drawer filtering, launch counts and the work toggle
 * are read straight away. Platform effects are checked through Robolectric shadows, and a second
 * model is built where persistence matters.
 */
package com.calrivik.launcher.platform

import android.Manifest
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.graphics.Rect
import android.os.Process
import android.os.UserManager
import androidx.test.core.app.ApplicationProvider
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.StandInDevice.settle
import com.calrivik.launcher.data.LauncherRepository
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.ui.HomePageViewModelFunction
import com.calrivik.library.util.AppMessages
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLauncherApps
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class LauncherViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var vm: LauncherViewModel

    @Before
    fun start() {
        // Installed before the model is created, so its first load already sees these apps.
        StandInDevice.install(app)
        vm = newViewModel()
    }

    @After
    fun stop() = StandInDevice.shutDown()

    /**
     * Waits until loading has finished and the favourites row is filled; on a first start, that
     * means seeding has reached the state.
     */
    private fun newViewModel(): LauncherViewModel = GlobalContext.get().get<LauncherViewModel>().also { model ->
        settle { !model._home.value.loading && model._home.value.hotseat.isNotEmpty() }
    }

    /**
     * The key of the drawer entry with this label; first throws if no app has it.
     */
    private fun key(label: String) = vm.allApps.first { it.label == label }.key

    /**
     * All pages' items in one list, whatever their screen.
     */
    private fun home(model: LauncherViewModel = vm) = model._home.value.pages.values.flatten()

    /**
     * Searches the desktop pages before the favourites row, and the first match wins.
     */
    private fun item(label: String) = (home() + vm._home.value.hotseat).first { it.label == label }

    @Test
    fun aFirstStartSeedsTheWorkspaceAndShowsWhatTheDatabaseHolds() {
        // The favourites row holds the default apps that resolve, in SEED_INTENTS order.
        assertEquals(listOf("Phone", "Messages", "Browser"), vm._home.value.hotseat.map { it.label })
        // One row of the other personal apps, by label; the work app is not seeded.
        val row = home().sortedBy { it.rect.cellX }
        // Sorting by cellX also checks the order from the left: Calendar at column 0 through
        // Weather at column 4.
        assertEquals(listOf("Calendar", "Clock", "Maps", "Notes", "Weather"), row.map { it.label })
        assertTrue(row.all { it.screen == 0 && it.rect.cellY == 0 })

        vm.mergeIntoFolder(item("Calendar").id, item("Clock").id)
        settle { home().any { it.type == LauncherItemType.FOLDER && it.children.size == 2 } }
        val folder = home().single { it.type == LauncherItemType.FOLDER }
        assertEquals(listOf("Calendar", "Clock"), folder.children.map { it.label })
        // (0,0) is Calendar's seeded cell, and Calendar is the first argument to mergeIntoFolder.
        assertEquals(CellRect(0, 0, 1, 1), folder.rect)
    }

    @Test
    fun settingsChangeTheStateAndSurviveANewViewModel() {
        vm.setColumns(4)
        vm.setRows(6)
        vm.setHotseatSlots(3)
        vm.setShowLabels(false)
        vm.setIconScale(1.2f)
        val expected = SettingsUiState(columns = 4, rows = 6, hotseatSlots = 3, showLabels = false, iconScale = 1.2f)
        // isDefaultHome is forced to false on both sides, so only the five values that were set
        // are compared.
        settle { vm._settings.value.copy(isDefaultHome = false) == expected }
        assertEquals(4, vm._home.value.grid.columns)
        assertFalse(vm._home.value.showLabels)

        // A fresh model reads the same values back, which shows they were stored rather than only
        // held in the first model.
        val next = newViewModel()
        settle { next._settings.value.copy(isDefaultHome = false) == expected }
        assertEquals(3, next._home.value.grid.hotseatSlots)
        assertEquals(1.2f, next._drawer.value.iconScale)
    }

    @Test
    fun theDrawerListsAndFiltersAppsAndLaunchesOrderThePredictions() {
        val drawer = vm._drawer.value
        // Every installed app is listed, including the work-profile app that was not seeded on
        // home.
        assertEquals(StandInDevice.apps.size, drawer.apps.size)
        assertTrue(drawer.apps.single { it.label == "Work Mail" }.isWorkProfile)

        vm.setQuery("ma")
        // The match ignores case: "ma" occurs in "Maps" and "Work Mail" and in no other label.
        assertEquals(listOf("Maps", "Work Mail"), vm._drawer.value.apps.map { it.label })
        vm.setQuery("")
        assertEquals(StandInDevice.apps.size, vm._drawer.value.apps.size)

        vm.launchApp(key("Clock"), 0, 0, 1, 1)
        vm.launchApp(key("Maps"), 0, 0, 1, 1)
        vm.launchApp(key("Maps"), 0, 0, 1, 1)
        // Ordered by launch count: Maps twice, then Clock once.
        assertEquals(listOf("Maps", "Clock"), vm._drawer.value.predictions.map { it.label })
        // The counts are saved and read back by the next view model.
        val next = newViewModel()
        settle { next._drawer.value.predictions.map { it.label } == listOf("Maps", "Clock") }
    }

    @Test
    fun launchesUninstallAndAppInfoStartTheRightActivities() {
        val started = shadowOf(app)
        // The four ints become the intent's source bounds as left, top, right, bottom.
        vm.launch(item("Maps"), 10, 20, 30, 40)
        started.nextStartedActivity.let {
            assertEquals(ComponentName("com.example.maps", "com.example.maps.MainActivity"), it.component)
            assertEquals(Rect(10, 20, 30, 40), it.sourceBounds)
        }
        vm.uninstall(item("Notes"))
        started.nextStartedActivity.let {
            assertEquals(Intent.ACTION_DELETE, it.action)
            // The data URI is the package scheme followed by the app's package name.
            assertEquals("package:com.example.notes", it.dataString)
        }
        vm.openAppInfo(item("Weather"))
        // The details intent carries the package name as its URI's scheme-specific part.
        assertEquals("com.example.weather", started.nextStartedActivity.data?.schemeSpecificPart)
    }

    @Test
    fun pausingWorkAppsTogglesQuietModeWherePermitted() {
        val userManager = app.getSystemService(UserManager::class.java)!!
        vm.setWorkPaused(true)
        // Without MODIFY_QUIET_MODE the request has no effect, and quiet mode stays off.
        assertFalse(userManager.isQuietModeEnabled(StandInDevice.workUser))

        shadowOf(app).grantPermissions(Manifest.permission.MODIFY_QUIET_MODE)
        vm.setWorkPaused(true)
        assertTrue(userManager.isQuietModeEnabled(StandInDevice.workUser))
        // Once the permission is granted, the drawer state follows the toggle in both directions.
        assertEquals(true, vm._drawer.value.workPaused)
        vm.setWorkPaused(false)
        assertEquals(false, vm._drawer.value.workPaused)
    }

    @Test
    fun installingOrRemovingAnAppRefreshesTheDrawerAndTheWorkspace() {
        val launcherApps = shadowOf(app.getSystemService(LauncherApps::class.java))
        StandInDevice.add(app, StandInDevice.App("com.example.games", "Games"))
        // The package is added, then announced through the LauncherApps shadow, as on an install.
        launcherApps.notifyPackageAdded("com.example.games")
        settle { vm._drawer.value.apps.any { it.label == "Games" } }

        removeApp("com.example.maps")
        // Removal drops the app from the drawer and its icon from every home page.
        settle { vm._drawer.value.apps.none { it.label == "Maps" } && home().none { it.label == "Maps" } }
    }

    @Test
    fun aRelabelledAppShowsItsNewLabelOnHome() {
        StandInDevice.remove(app, "com.example.notes")
        StandInDevice.add(app, StandInDevice.App("com.example.notes", "Notes Pro"))
        // Reads ShadowLauncherApps' static list of registered callbacks by reflection, and calls
        // onPackageChanged on each one directly for the current user.
        ReflectionHelpers.getStaticField<List<android.util.Pair<LauncherApps.Callback, *>>>(ShadowLauncherApps::class.java, "callbacks")
            .forEach { it.first.onPackageChanged("com.example.notes", Process.myUserHandle()) }
        settle { home().any { it.label == "Notes Pro" } }
    }

    private fun removeApp(packageName: String) {
        StandInDevice.remove(app, packageName)
        shadowOf(app.getSystemService(LauncherApps::class.java)).notifyPackageRemoved(packageName)
    }

    @Test
    fun widgetsAreListedFilteredAddedAndRemoved() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        vm.openWidgetPicker()
        // Groups are keyed by the label of the app providing the widgets.
        assertEquals(listOf("Clock", "Weather"), vm._widgetPicker.value.groups.map { it.appLabel })
        // The query narrows the result to one group holding one widget.
        vm.setWidgetQuery("clock f")
        val entry = vm._widgetPicker.value.groups.single().widgets.single() as WidgetEntry
        assertEquals("Clock face", entry.label)

        // Binding refused with no activity to ask: the id is released and a message says so.
        manager.setAllowedToBindAppWidgets(false)
        vm.addWidget(entry)
        // Waits up to 5 seconds for the next message emitted on AppMessages.messages.
        assertEquals("Clock face was not added", runBlocking { withTimeout(5_000) { AppMessages.messages.first().text } })

        manager.setAllowedToBindAppWidgets(true)
        vm.addWidget(entry)
        settle { home().any { it.type == LauncherItemType.APPWIDGET } }
        val widget = home().single { it.type == LauncherItemType.APPWIDGET }
        // The first row is full, so its 4x2 block starts on the second row.
        assertEquals(CellRect(0, 1, 4, 2), widget.rect)

        // Removing the widget row frees its cells again.
        vm.removeItem(widget.id)
        settle { home().none { it.type == LauncherItemType.APPWIDGET } }

        // Added by its app's key, the item goes after the favourites row's last; its widget id is no slot.
        runBlocking { vm.addWidgetKey(key("Notes"), 1) }
        // The seeded favourites row holds three items, so the added one makes four.
        settle { vm._home.value.hotseat.size == 4 }
        assertEquals("Notes", vm._home.value.hotseat.last().label)
    }

    @Test
    fun theItemMenuListsShortcutsAndPinningOnePutsItOnHome() {
        // Invoking the page-0 function with an item id fills _itemMenu with that item's menu.
        HomePageViewModelFunction(vm, 0).invoke(item("Notes").id)
        val menu = vm._itemMenu.value
        // Notes offers one shortcut and can be uninstalled; Clock, checked next, cannot.
        assertEquals(listOf("New note"), menu.shortcuts.map { it.label })
        assertTrue(menu.canUninstall)
        HomePageViewModelFunction(vm, 0).invoke(item("Clock").id)
        assertFalse(vm._itemMenu.value.canUninstall)

        // Uses the shortcut captured from Notes' menu, even though the menu has since switched to
        // Clock.
        vm.pinShortcutToHome(menu.shortcuts.single())
        settle { home().any { it.type == LauncherItemType.DEEP_SHORTCUT && it.label == "New note" } }
    }

    @Test
    fun movesRenamesReordersAndResizesReachTheDatabase() {
        val maps = item("Maps")
        // Moves Maps to page 1, cell (2,2), with nothing displaced.
        vm.commitMove(maps.id, ContainerRef.Desktop, 1, CellRect(2, 2, 1, 1), 0, emptyMap())
        settle { item("Maps").screen == 1 && item("Maps").rect == CellRect(2, 2, 1, 1) }

        vm.mergeIntoFolder(item("Calendar").id, item("Clock").id)
        settle { home().any { it.type == LauncherItemType.FOLDER && it.children.size == 2 } }
        val folder = home().single { it.type == LauncherItemType.FOLDER }
        vm.rename(folder.id, "Time")
        // Moves the last child, Clock, to rank 0; the settle then checks the rename by finding the
        // folder under its new title.
        vm.reorderInFolder(folder.id, folder.children.last().id, 0)
        settle { item("Time").children.map { it.label } == listOf("Clock", "Calendar") }

        // Notes widens to 2x1 at (3,0), reaching column 4 where Weather was seeded; the map sends
        // Weather to (3,1) in the same call.
        vm.resizeItem(item("Notes").id, CellRect(3, 0, 2, 1), mapOf(item("Weather").id to CellRect(3, 1, 1, 1)))
        settle { item("Notes").rect == CellRect(3, 0, 2, 1) && item("Weather").rect == CellRect(3, 1, 1, 1) }
    }
}
