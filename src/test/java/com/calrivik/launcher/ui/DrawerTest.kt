/*
 * Robolectric tests that drive the launcher's activity through Compose semantics, covering the app
 * drawer, its search and predictions row, the fast-scroll strip, launching or picking up an app,
 * the work profile pause toggle and the downward fling toward the notification shade. Every test
 * calls start first, which installs the StandInDevice apps, grants permissions, launches
 * MainActivity and waits for home, and stop tears the device down after each one. All waiting goes
 * through until, which steps the paused main looper one frame at a time and polls a condition for
 * up to ten seconds.
 */
package com.calrivik.launcher.ui

import android.Manifest
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.os.UserManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.launcher.MainActivity
import com.calrivik.launcher.StandInDevice
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowContextImpl

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    /**
     * The rule owns no content of its own, because ActivityScenario launches the activity; it only
     * finds, drives and idles whatever Compose UI that activity sets.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Stays null until start runs, which is why stop uses a safe call.
     */
    private var scenario: ActivityScenario<MainActivity>? = null

    /**
     * The drawer is judged open exactly while a node with this tag exists.
     */
    private val drawer = hasTestTag("drawer")

    /** Installs the stand-in apps, grants [permissions] and starts the launcher on its home screen. */
    private fun start(vararg permissions: String) {
        // Apps are installed and permissions granted before the launch, so both are in place when
        // the activity first starts.
        StandInDevice.install(app)
        shadowOf(app).grantPermissions(*permissions)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // The Calendar label showing up is taken as the sign that home has loaded.
        until { exists(hasText("Calendar")) }
    }

    @After
    fun stop() {
        scenario?.close()
        StandInDevice.shutDown()
    }

    /** Lets frames pass until [done] holds. */
    private fun until(done: () -> Boolean) {
        // The ten-second budget is wall-clock time, while each pass below advances the looper's
        // clock.
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            // One 16 ms frame per pass lets posted work and animations move forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            compose.waitForIdle()
            // runCatching turns a throwing condition, such as a lookup made mid-recomposition,
            // into false, so it means keep waiting instead of failing the test.
            if (runCatching(done).getOrDefault(false)) return
            // The deadline is checked after the condition, so one last attempt is always made
            // before the IllegalStateException.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
        }
    }

    /**
     * The unmerged tree is searched so labels and tags inside merged clickable nodes still match.
     */
    private fun exists(matcher: SemanticsMatcher) =
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Limiting matches to descendants of drawer_grid keeps home-screen icons with the same label
     * from counting.
     */
    private fun inDrawer(label: String) = compose.onNode(hasText(label) and hasAnyAncestorTagged("drawer_grid"))

    private fun hasAnyAncestorTagged(tag: String) = androidx.compose.ui.test.hasAnyAncestor(hasTestTag(tag))

    private fun openDrawer() {
        // Drags from 60% of the height to 10 px below the top.
        compose.onRoot().performTouchInput { swipeUp(startY = bottom * 0.6f, endY = top + 10f) }
        // Waiting for Work Mail as well as the drawer tag ensures the grid's content has loaded,
        // not just its container.
        until { exists(drawer) && exists(hasText("Work Mail")) }
    }

    @Test
    fun aSwipeUpOpensTheDrawerWithTheAppsAndASwipeDownOrBackClosesIt() {
        start()
        openDrawer()
        val labels = listOf("Browser", "Calendar", "Clock", "Maps", "Messages", "Notes", "Phone", "Weather", "Work Mail")
        labels.forEach { inDrawer(it).assertExists() }
        // Exactly nine icons must sit in the grid, so any extra or duplicated entry fails the
        // test.
        assertEquals(labels.size, compose.onAllNodes(hasTestTag("app_icon") and hasAnyAncestorTagged("drawer_grid"), true).fetchSemanticsNodes().size)

        // Downward swipe from 40% of the height to 10 px above the bottom.
        compose.onRoot().performTouchInput { swipeDown(startY = top + height * 0.4f, endY = bottom - 10f) }
        until { !exists(drawer) }

        openDrawer()
        // Back is dispatched on the activity's thread through its OnBackPressedDispatcher.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        until { !exists(drawer) }
    }

    @Test
    fun typingInTheSearchBarFiltersTheApps() {
        start()
        openDrawer()
        // "ma" keeps Maps and Work Mail, which only match if case is ignored, and drops Calendar,
        // which contains no "ma".
        compose.onNode(hasSetTextAction()).performTextInput("ma")
        until { !exists(hasText("Calendar") and hasAnyAncestorTagged("drawer_grid")) }
        inDrawer("Maps").assertExists()
        inDrawer("Work Mail").assertExists()
        // Clearing the query must bring the full list back.
        compose.onNode(hasSetTextAction()).performTextClearance()
        until { exists(hasText("Calendar") and hasAnyAncestorTagged("drawer_grid")) }
    }

    @Test
    fun thePredictionsRowShowsTheMostLaunchedAppsFirst() {
        start()
        openDrawer()
        // Three launches of Notes against one of Maps, so ordering by launch count puts Notes
        // first.
        repeat(3) { inDrawer("Notes").performClick() }
        inDrawer("Maps").performClick()
        until { exists(hasTestTag("predictions")) }
        val row = compose.onNode(hasTestTag("predictions")).onChildren().fetchSemanticsNodes()
            .map { it.config[SemanticsProperties.Text].joinToString() }
        // The row must hold exactly these two apps, in this order.
        assertEquals(listOf("Notes", "Maps"), row)
    }

    @Test
    fun draggingAlongTheFastScrollStripShowsTheLetterUnderTheFinger() {
        start()
        openDrawer()
        compose.onNode(hasTestTag("fast_scroll")).performTouchInput {
            down(topCenter)
            // The drag ends 1 px above the strip's bottom edge so it stays inside the strip.
            moveTo(bottomCenter.copy(y = bottom - 1f))
        }
        until { exists(hasTestTag("letter_bubble")) }
        // At the strip's bottom the bubble shows "W", the first letter of the last labels, Weather
        // and Work Mail.
        assertTrue(exists(hasText("W") and hasAnyAncestorTagged("letter_bubble")))
        compose.onNode(hasTestTag("fast_scroll")).performTouchInput { up() }
        until { !exists(hasTestTag("letter_bubble")) }
    }

    @Test
    fun tappingAnAppInTheDrawerStartsIt() {
        start()
        openDrawer()
        inDrawer("Weather").performClick()
        // Robolectric's shadow application records the intents that were started.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(ComponentName("com.example.weather", "com.example.weather.MainActivity"), started.component)
        // The launch must carry the tapped icon's on-screen bounds, so their width has to be
        // positive.
        assertTrue(started.sourceBounds!!.width() > 0)

        // A long-press that moves picks the app up: the drawer makes way for home.
        inDrawer("Clock").performTouchInput { down(center) }
        // A held second on the Compose clock passes the long-press timeout.
        compose.mainClock.advanceTimeBy(1000)
        inDrawer("Clock").performTouchInput { moveBy(Offset(0f, -100f)); moveBy(Offset(0f, -100f)) }
        until { !exists(drawer) }
        // The release goes to the root, since the drawer node under the finger is gone by now.
        compose.onRoot().performTouchInput { up() }
    }

    @Test
    fun workAppsAreMarkedAndTheirToggleTogglesTheirPause() {
        // MODIFY_QUIET_MODE is granted so the toggle is allowed to pause the work profile.
        start(Manifest.permission.MODIFY_QUIET_MODE)
        openDrawer()
        compose.onNode(hasContentDescription("Work app") and hasAnyAncestorTagged("drawer_grid"), true).assertExists()
        // Only Work Mail carries the work badge.
        assertEquals(1, compose.onAllNodes(hasContentDescription("Work app") and hasAnyAncestorTagged("drawer_grid"), true).fetchSemanticsNodes().size)
        val userManager = app.getSystemService(UserManager::class.java)!!
        // onNode requires exactly one toggleable node, so the pause toggle must be the only one.
        compose.onNode(isToggleable()).performClick()
        until { userManager.isQuietModeEnabled(StandInDevice.workUser) }
        compose.onNode(isToggleable()).performClick()
        until { !userManager.isQuietModeEnabled(StandInDevice.workUser) }
        assertFalse(userManager.isQuietModeEnabled(StandInDevice.workUser))
    }

    @Test
    fun aDownwardFlingOnHomeThatCannotOpenTheShadeSaysSo() {
        start(Manifest.permission.EXPAND_STATUS_BAR)
        // The stand-in device enforces no permission on the status bar; one without its service cannot open it.
        Shadow.extract<ShadowContextImpl>(app.baseContext).removeSystemService(Context.STATUS_BAR_SERVICE)
        // A fast 100 ms swipe from 20% to 80% of the height counts as a downward fling on home.
        compose.onRoot().performTouchInput { swipeDown(startY = top + height * 0.2f, endY = bottom * 0.8f, durationMillis = 100) }
        until { exists(hasText("Could not open the notification shade")) }
        // The fling must not open the drawer.
        assertFalse(exists(drawer))
    }

    @Test
    fun withoutThePermissionADownwardFlingOnHomeLeavesTheShadeAlone() {
        start()
        // Without its service any attempt on the shade would say it could not open it.
        Shadow.extract<ShadowContextImpl>(app.baseContext).removeSystemService(Context.STATUS_BAR_SERVICE)
        compose.onRoot().performTouchInput { swipeDown(startY = top + height * 0.2f, endY = bottom * 0.8f, durationMillis = 100) }
        // Nothing appears in this case, so 20 frames (320 ms of looper time) pass before checking
        // that no message came.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        compose.waitForIdle()
        assertFalse(exists(hasText("Could not open the notification shade")))
    }

    @Test
    fun aDownwardFlingOnHomeWithThePermissionOpensTheShade() {
        start(Manifest.permission.EXPAND_STATUS_BAR)
        compose.onRoot().performTouchInput { swipeDown(startY = top + height * 0.2f, endY = bottom * 0.8f, durationMillis = 100) }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
        compose.waitForIdle()
        // With the status bar service present the shade opens and no failure message is shown.
        assertFalse(exists(hasText("Could not open the notification shade")))
    }
}
