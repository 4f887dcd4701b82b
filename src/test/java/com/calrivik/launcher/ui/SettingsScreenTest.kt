/*
 * Tests the settings screen as a user would, opening MainActivity with
 * ACTION_APPLICATION_PREFERENCES so that it starts on settings instead of home. launch() opens the
 * activity, takes its LauncherViewModel and waits through settle until home has loaded and its
 * hotseat has items. Tests then change grid, label, icon size, wallpaper and default-home settings
 * through the UI. They confirm each change either through the view model's _home state or by
 * reading home after a relaunch. stop() closes the scenario and shuts StandInDevice down after
 * every test.
 */
package com.calrivik.launcher.ui

import android.app.Activity
import android.app.Application
import android.app.role.RoleManager
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.launcher.MainActivity
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.StandInDevice.settle
import com.calrivik.launcher.platform.LauncherViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The settings screen of the running launcher, used as a user would. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var vm: LauncherViewModel

    @Before
    fun start() {
        StandInDevice.install(app)
        // Every test starts on the settings screen rather than home.
        launch(settings = true)
    }

    @After
    fun stop() {
        scenario.close()
        StandInDevice.shutDown()
    }

    /** Starts the launcher, as the system's app info screen does when [settings] asks for its preferences. */
    private fun launch(settings: Boolean) {
        val intent = Intent(app, MainActivity::class.java)
        // Without this action the same intent opens home.
        if (settings) intent.action = Intent.ACTION_APPLICATION_PREFERENCES
        scenario = ActivityScenario.launch(intent)
        // Keeps the activity's view model so that tests can wait on its _home state.
        scenario.onActivity { vm = it.getViewModel() }
        // Waits until loading is over and the hotseat has items, so tests don't act on a screen
        // that is still being filled.
        settle { !vm._home.value.loading && vm._home.value.hotseat.isNotEmpty() }
        compose.waitForIdle()
    }

    /**
     * Taps the row to show its options, then taps the option; waitForIdle lets the choice settle
     * before the next call.
     */
    private fun choose(row: String, option: String) {
        compose.onNodeWithText(row).performClick()
        compose.onNodeWithText(option).performClick()
        compose.waitForIdle()
    }

    @Test
    fun settingsOpenFromTheIntentAndBackReturnsHome() {
        compose.onNodeWithText("Show labels").assertExists()
        // Back on the settings screen has to return to home, where the Calendar label shows again.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForIdle()
        compose.onNodeWithText("Show labels").assertDoesNotExist()
        compose.onNodeWithText("Calendar").assertExists()
    }

    @Test
    fun gridChoicesChangeTheHomeGridAndStayAfterARestart() {
        choose("Columns", "4")
        choose("Rows", "6")
        choose("Favourites row", "3")
        // All three choices must reach the grid state together: 4 columns, 6 rows and 3 hotseat
        // slots.
        settle { vm._home.value.grid.let { it.columns == 4 && it.rows == 6 && it.hotseatSlots == 3 } }

        // Closes and relaunches the activity so the grid is read back from storage and not from
        // memory.
        scenario.close()
        launch(settings = true)
        settle { vm._home.value.grid.let { it.columns == 4 && it.rows == 6 && it.hotseatSlots == 3 } }
        // Matches a single node that carries both texts, the Columns row together with its current
        // value.
        compose.onNode(hasText("Columns") and hasText("4")).assertExists()
    }

    @Test
    fun theShowLabelsSwitchHidesAndShowsLabelsOnHome() {
        // Scrolls first, so the switch is on screen when it is clicked.
        compose.onNodeWithText("Show labels").performScrollTo().performClick()
        settle { !vm._home.value.showLabels }
        // The Back button returns to home, where labels are now hidden, so Calendar's text is
        // gone.
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Calendar").assertDoesNotExist()

        // After a restart the switch still starts off; a second click turns labels on again, and
        // Calendar's text returns.
        scenario.close()
        launch(settings = true)
        compose.onNodeWithText("Show labels").performScrollTo().performClick()
        settle { vm._home.value.showLabels }
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitForIdle()
        compose.onNodeWithText("Calendar").assertExists()
    }

    @Test
    fun theIconSizeSliderChangesTheSizeAndThePercentage() {
        compose.onNodeWithText("100%").assertExists()
        // Finds the slider as the node with a SetProgress action and sets it to 1.2 without
        // dragging.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            .performSemanticsAction(SemanticsActions.SetProgress) { it(1.2f) }
        settle { vm._home.value.iconScale == 1.2f }
        // A scale of 1.2 shows as 1.2 × 100 = 120%.
        compose.onNodeWithText("120%").assertExists()
    }

    @Test
    fun wallpaperStartsTheChooserAndDefaultHomeAsksForTheHomeRole() {
        val started = shadowOf(app)
        // Clears earlier starts so that the next one read is the chooser opened by the Wallpaper
        // row.
        started.clearNextStartedActivities()
        compose.onNodeWithText("Wallpaper").performClick()
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SET_WALLPAPER, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)

        // Back on home after the wallpaper entry; settings again for the default-home entry.
        scenario.close()
        // The role has to be available before settings opens, so the Default home app row asks for
        // it.
        val roles = shadowOf(app.getSystemService(RoleManager::class.java))
        roles.addAvailableRole(RoleManager.ROLE_HOME)
        launch(settings = true)
        compose.onNodeWithText("Default home app").performClick()
        // The request is started from the activity for a result; the row follows the answer.
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(RoleManager.ACTION_REQUEST_ROLE, request.intent.action)
            // The role is held before the result arrives, so the row reads the held state when it
            // handles the answer.
            roles.addHeldRole(RoleManager.ROLE_HOME)
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        }
        compose.onNodeWithText("This launcher is the home app").assertExists()
        started.clearNextStartedActivities()
        // Once the launcher is the home app, the same row opens the system's home settings instead
        // of asking for the role again.
        compose.onNodeWithText("Default home app").performClick()
        assertEquals(Settings.ACTION_HOME_SETTINGS, started.nextStartedActivity.action)
    }
}
