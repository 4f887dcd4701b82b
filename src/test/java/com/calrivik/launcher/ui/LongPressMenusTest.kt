/*
 * Tests the popups that a long press opens on home: an app's menu with its shortcuts, pin,
 * uninstall and app info entries, and the workspace menu for widgets, wallpaper and settings.
 * RecordingLauncherApps replaces Robolectric's LauncherApps for this class and keeps every started
 * shortcut id in a static list, which start() clears so that no ids carry over between tests. Each
 * test installs StandInDevice, opens MainActivity and waits until both Notes and Clock are
 * present; stop() closes the activity and then shuts the device down. Other actions are read back
 * through shadowOf(app).nextStartedActivity or the activity's LauncherViewModel.
 */
package com.calrivik.launcher.ui

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.graphics.Rect
import android.os.Bundle
import android.os.Process
import android.os.UserHandle
import android.provider.Settings
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.launcher.MainActivity
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.platform.LauncherViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLauncherApps

/** Robolectric's LauncherApps, with shortcut starts recorded instead of refused. */
@Implements(LauncherApps::class)
class RecordingLauncherApps : ShadowLauncherApps() {
    @Implementation
    override fun startShortcut(packageName: String, shortcutId: String, sourceBounds: Rect?, startActivityOptions: Bundle?, user: UserHandle) {
        // Only the shortcut id is recorded. Nothing else is started, so a test can compare the
        // list with the ids it expects.
        started += shortcutId
    }

    companion object {
        /**
         * Lives in the companion, so the list outlasts any single shadow instance and is shared by
         * every test in the class.
         */
        val started = mutableListOf<String>()
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingLauncherApps::class])
class LongPressMenusTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun start() {
        RecordingLauncherApps.started.clear()
        StandInDevice.install(app)
        // Opens MainActivity directly instead of through HomeUiTest.launch, so this class holds
        // and closes its own scenario.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Both labels are needed: Notes has shortcuts and can be uninstalled, while Clock is the
        // app that offers no Uninstall entry.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { exists("Notes") && exists("Clock") }
    }

    @After
    fun stop() {
        scenario.close()
        StandInDevice.shutDown()
    }

    /**
     * Counts matching nodes instead of asserting, so it returns false rather than throwing, which
     * suits waitUntil conditions.
     */
    private fun exists(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    private fun longPress(label: String) {
        compose.onNodeWithText(label).performTouchInput { longClick() }
        compose.waitForIdle()
    }

    /** A long press where the first page has no item: low on the page, above the page dots. */
    private fun longPressEmptySpace() {
        // A point at 55% of the root's height, halfway across.
        compose.onRoot().performTouchInput { longClick(Offset(centerX, height * 0.55f)) }
        compose.waitForIdle()
    }

    private fun model(): LauncherViewModel {
        var model: LauncherViewModel? = null
        // onActivity runs its block before it returns, so model is set by the time it is read; the
        // !! throws if it was not.
        scenario.onActivity { model = it.getViewModel() }
        return model!!
    }

    @Test
    fun anAppsMenuListsItsShortcutsAndTappingOneStartsIt() {
        longPress("Notes")
        // Beside the icon: the menu's rows lie wholly below or above it on screen.
        val icon = compose.onNodeWithText("Notes").fetchSemanticsNode()
        val row = compose.onNodeWithText("New note").fetchSemanticsNode()
        val iconTop = icon.positionOnScreen.y
        val rowTop = row.positionOnScreen.y
        // The row passes only if its top is at or below the icon's bottom, or its bottom is at or
        // above the icon's top, so it never overlaps the icon.
        assertTrue(rowTop >= iconTop + icon.size.height || rowTop + row.size.height <= iconTop)
        compose.onNodeWithText("New note").performClick()
        compose.waitForIdle()
        // Exactly one shortcut id was started, and it was new-note.
        assertEquals(listOf("new-note"), RecordingLauncherApps.started)
        compose.waitUntil { !exists("New note") }
        // Once the menu has opened, every row, the third and later too, is whole and in place.
        val layer = Class.forName("androidx.compose.ui.graphics.ReusableGraphicsLayerScope")
            .getDeclaredConstructor().newInstance() as GraphicsLayerScope
        // Runs the block with a progress lambda that always returns 1f, with 4 and 0 as the other
        // arguments; the row must come out fully opaque and not shifted.
        MenuRowEnterOrPrefetchOrInsert({ 1f }, 4, 0).invoke(layer)
        assertEquals(1f to 0f, layer.alpha to layer.translationY)
    }

    @Test
    fun pinningAShortcutPutsItOnHome() {
        longPress("Notes")
        compose.onNodeWithContentDescription("Add New note to home").performClick()
        // Pinning closes the menu, so App info goes away, and a New note item appears on home.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { exists("New note") && !exists("App info") }
    }

    @Test
    fun uninstallAsksFirstAndASystemAppOffersNone() {
        longPress("Notes")
        compose.onNodeWithText("Uninstall").performClick()
        compose.onNodeWithText("Cancel").performClick()
        compose.waitForIdle()
        // Cancel must start nothing, so no activity is waiting to be read.
        assertEquals(null, shadowOf(app).nextStartedActivity)
        compose.onNodeWithText("Uninstall").performClick()
        compose.onNodeWithText("Uninstall Notes?").assertExists()
        // Index 1 picks the second node with the text "Uninstall", the dialog's confirm button
        // rather than the menu row behind it.
        compose.onAllNodes(hasText("Uninstall"))[1].performClick()
        compose.waitForIdle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, started.action)
        // Both the delete intent and the app info intent name the app by a package: URI.
        assertEquals("package:com.example.notes", started.dataString)

        // The menu must be gone before the next long press, or the press would fall on the open
        // popup.
        compose.waitUntil { !exists("App info") }
        // Clock has App info but no Uninstall, as a system app should.
        longPress("Clock")
        compose.onNodeWithText("App info").assertExists()
        compose.onNodeWithText("Uninstall").assertDoesNotExist()
    }

    @Test
    fun appInfoOpensTheAppsDetails() {
        longPress("Notes")
        compose.onNodeWithText("App info").performClick()
        compose.waitForIdle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.action)
        assertEquals("package:com.example.notes", started.dataString)
    }

    @Test
    fun theWorkspaceOptionsOpenWidgetsWallpaperAndSettings() {
        longPressEmptySpace()
        compose.onNodeWithText("Widgets").performClick()
        compose.waitForIdle()
        // Reads the view model's widget picker state directly, then closes the picker so it
        // doesn't cover the next long press.
        assertEquals(true, model()._widgetPicker.value.open)
        model().closeWidgetPicker()

        compose.waitUntil { !exists("Wallpaper") }
        longPressEmptySpace()
        compose.onNodeWithText("Wallpaper").performClick()
        compose.waitForIdle()
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The one-argument getParcelableExtra is deprecated, so the warning is suppressed for this
        // line only.
        @Suppress("DEPRECATION")
        assertEquals(Intent.ACTION_SET_WALLPAPER, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        compose.waitUntil { !exists("Settings") }
        longPressEmptySpace()
        compose.onNodeWithText("Settings").performClick()
        // Settings has opened in place of home: its "Show labels" row shows and home's Notes label
        // is gone.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { exists("Show labels") && !exists("Notes") }
    }

    @Test
    fun aTapOutsideOrBackClosesThePopup() {
        longPress("Notes")
        compose.onNodeWithText("App info").assertExists()
        // Uses the first of all roots because onRoot fails when the open popup adds a second one;
        // the tap lands at 70% of the height, outside the menu.
        compose.onAllNodes(isRoot())[0].performTouchInput { click(Offset(centerX, height * 0.7f)) }
        compose.waitUntil { !exists("App info") }

        longPressEmptySpace()
        compose.onNodeWithText("Widgets").assertExists()
        // Calls the activity's back dispatcher directly to close the workspace menu, after which
        // home's Notes must still be there.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil { !exists("Widgets") }
        compose.onNodeWithText("Notes").assertExists()
    }
}
