/*
 * Drives the launcher's home screen under Robolectric against the rows that StandInDevice.install
 * seeds, checking what home shows, where items sit, what a tap starts and how display settings
 * reshape it. Each test begins in start(), which installs the device and opens home through the
 * inherited launch(). The inherited stop() shuts the device down after each test. Tests reach
 * stored rows through the inherited repository and its dao, and take singletons such as
 * LauncherViewModel and DataStoreUtils from the Koin GlobalContext. Where a change reaches the UI
 * only later, a test waits with waitUntil, waitFor or settle before asserting.
 */
package com.calrivik.launcher.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.unit.height
import androidx.compose.ui.unit.width
import androidx.datastore.preferences.core.stringPreferencesKey
import com.calrivik.launcher.MainActivity
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.data.moveTo
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.library.util.DataStoreUtils
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : HomeUiTest() {
    @Before
    fun start() {
        // The device is installed before launch so that home opens on its seeded apps; launch()
        // waits until "Maps" shows.
        StandInDevice.install(app)
        launch()
    }

    /**
     * Reads desktop and hotseat rows together, because a label may live in either; single() throws
     * when no row, or more than one row, has that title.
     */
    private fun rowId(label: String) = runBlocking { repository.dao.getDesktopItems() + repository.dao.getHotseatItems() }
        .single { it.title == label }.id

    @Test
    fun aFirstStartShowsTheSeededRowsAndALaterStartWhatTheDatabaseHolds() {
        for (label in listOf("Phone", "Messages", "Browser", "Calendar", "Clock", "Maps", "Notes", "Weather")) {
            compose.onNodeWithText(label).assertIsDisplayed()
            compose.onNodeWithContentDescription(label).assertIsDisplayed()
        }
        // The favourites row sits below the first row of apps.
        assertTrue(compose.onNodeWithText("Phone").getBoundsInRoot().top > compose.onNodeWithText("Maps").getBoundsInRoot().bottom)

        // Home is closed before the row is deleted, so the next launch must build the screen from
        // what the database now holds.
        scenario.close()
        runBlocking { repository.dao.deleteById(rowId("Weather")) }
        launch()
        compose.waitForIdle()
        // onAllNodesWithText returns an empty list instead of throwing, so this checks that no
        // Weather node is left anywhere in the tree.
        assertTrue(compose.onAllNodesWithText("Weather").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithText("Calendar").assertIsDisplayed()
    }

    @Test
    fun swipingBetweenPagesShowsEachPagesItemsInTheirCells() {
        // Moves Clock to page 1 at column 3, row 2, one cell in size, with an empty map as the
        // last argument.
        runBlocking { repository.moveTo(rowId("Clock"), ContainerRef.Desktop, 1, CellRect(3, 2, 1, 1), 0, emptyMap()) }
        // Until the row lands on page 1, Clock stays on the first page.
        val width = compose.onRoot().fetchSemanticsNode().boundsInRoot.right
        // A node on the page to the right still exists in the tree, so the wait checks that no
        // Clock node overlaps the visible span from 0 to the root's right edge.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) {
            compose.onAllNodesWithText("Clock").fetchSemanticsNodes().none { it.boundsInRoot.left < width && it.boundsInRoot.right > 0f }
        }
        compose.onNodeWithText("Clock").assertIsNotDisplayed()

        // A left swipe brings page 1 into view, so Clock should show and the first page's Maps
        // should not.
        compose.onRoot().performTouchInput { swipeLeft() }
        compose.waitForIdle()
        compose.onNodeWithText("Clock").assertIsDisplayed()
        compose.onNodeWithText("Maps").assertIsNotDisplayed()
        // Column 3 of 5: the icon's centre lies in the fourth fifth of the page.
        val pageWidth = compose.onRoot().getBoundsInRoot().width.value
        // Takes the midpoint of the icon's left and right edges in dp, the same unit as pageWidth.
        val centre = compose.onNodeWithText("Clock").getBoundsInRoot().let { (it.left + it.right).value / 2 }
        assertTrue("centre $centre of $pageWidth", centre > pageWidth * 3 / 5 && centre < pageWidth * 4 / 5)
    }

    @Test
    fun tappingAnAppStartsItAndCountsTheLaunch() {
        compose.onNodeWithText("Maps").performClick()
        // nextStartedActivity hands back and removes the oldest recorded start, so the two taps
        // are checked in the order they were made.
        assertEquals("com.example.maps", shadowOf(app).nextStartedActivity.component?.packageName)
        compose.onNodeWithText("Phone").performClick()
        assertEquals("com.example.phone", shadowOf(app).nextStartedActivity.component?.packageName)

        val ds = GlobalContext.get().get<DataStoreUtils>()
        // Splits the stored text into lines and compares them as a set, so the order of the lines
        // doesn't matter.
        val counts = { ds.state.value[stringPreferencesKey("launcher_launch_counts")].orEmpty().lines().toSet() }
        StandInDevice.settle {
            // Each app was tapped once, so each line ends in a tab and a count of 1; the check
            // runs through settle rather than straight after the taps.
            counts() == setOf("com.example.maps/com.example.maps.MainActivity#0\t1", "com.example.phone/com.example.phone.MainActivity#0\t1")
        }
    }

    /**
     * Searches the unmerged tree so the icon's own bounds are measured, not those of a node merged
     * with its label.
     */
    private fun icon(label: String) = compose.onNodeWithContentDescription(label, useUnmergedTree = true).getBoundsInRoot()

    @Test
    fun labelsAndIconSizeFollowTheSettings() {
        val before = icon("Maps").height
        val settings = GlobalContext.get().get<LauncherViewModel>()
        settings.setShowLabels(false)
        settings.setIconScale(1.4f)
        // With labels hidden, no node carrying the text "Maps" may remain, while the icon is still
        // found by its content description.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { compose.onAllNodesWithText("Maps").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("Maps").assertIsDisplayed()
        // A scale of 1.4 must make the icon taller than the height measured before either setting
        // changed.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { icon("Maps").height > before }

        settings.setShowLabels(true)
        // Turning labels back on must bring the "Maps" text back within the timeout.
        waitFor("Maps")
    }
}
