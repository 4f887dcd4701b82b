/*
 * UI tests for a home folder built before each test by merging Notes into Maps through the
 * repository. The folder panel is always opened by tapping where Maps stood, which the setup
 * records beforehand, and the panel's "Folder name" text marks it open. The tests cover closing by
 * back or by an outside tap, a rename that survives a relaunch, reordering, launching, the
 * long-press menu, and dragging the last-but-one item out, which turns the folder back into a
 * plain app. Stored state is read through the DAO with runBlocking, while screen positions are
 * converted from dp to pixels for touch input.
 */
package com.calrivik.launcher.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.unit.Dp
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.data.createFolder
import com.calrivik.launcher.data.moveTo
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FolderTest : HomeUiTest() {
    /** Where Maps stood before it became the folder, and where Notes stood. */
    private var folderAt = Offset.Zero
    private var notesAt = Offset.Zero
    private var notesCell: CellRect? = null

    @Before
    fun start() {
        StandInDevice.install(app)
        launch("Phone")
        // Both centres are captured before the merge, since afterwards Notes' label leaves home.
        folderAt = centre("Maps")
        notesAt = centre("Notes")
        notesCell = row("Notes").rect
        // Notes dropped on Maps makes the folder, as the home screen's merge does.
        runBlocking { repository.createFolder(rowId("Maps"), rowId("Notes")) }
        // Maps, the merge target, comes first among the children.
        StandInDevice.settle { children() == listOf("Maps", "Notes") }
        gone("Notes")
    }

    private fun gone(text: String) =
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    /**
     * Looks in both desktop and hotseat rows; single throws if the label is missing or appears
     * twice.
     */
    private fun row(label: String) = runBlocking { repository.dao.getDesktopItems() + repository.dao.getHotseatItems() }
        .single { it.title == label }

    private fun rowId(label: String) = row(label).id

    /**
     * Null once no folder is left on the desktop, which is how a dissolved folder is detected.
     */
    private fun folderId() = runBlocking { repository.dao.getDesktopItems() }.singleOrNull { it.itemType == LauncherItemType.FOLDER }?.id

    /**
     * An empty list when there is no folder.
     */
    private fun children() = runBlocking { folderId()?.let { repository.dao.getFolderChildren(it) }.orEmpty() }.map { it.title }

    private fun centre(text: String) = compose.onNodeWithText(text).getBoundsInRoot().let {
        val density = compose.onRoot().fetchSemanticsNode().layoutInfo.density.density
        fun px(dp: Dp) = dp.value * density
        // Bounds come in dp; with density 2, a left of 10 dp and a right of 50 dp give 20 px and
        // 100 px, so x = 60 px.
        Offset((px(it.left) + px(it.right)) / 2, (px(it.top) + px(it.bottom)) / 2)
    }

    private fun openFolder() {
        compose.onRoot().performTouchInput { click(folderAt) }
        waitFor("Folder name")
    }

    /** A long press on [from], then a drag to [to] and a release there. */
    private fun drag(from: Offset, to: Offset) {
        compose.onRoot().performTouchInput {
            down(from)
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            // A move in place right after the long press starts the drag before any distance is
            // covered.
            move()
            // Ten equal steps from from to to, so step 5 lands halfway.
            for (step in 1..10) moveTo(from + (to - from) * (step / 10f))
            up()
        }
        compose.waitForIdle()
    }

    @Test
    fun tappingTheFolderOpensItsPanelAndBackOrATapOutsideClosesIt() {
        openFolder()
        compose.onNodeWithText("Maps").assertExists()
        compose.onNodeWithText("Notes").assertExists()

        // Back closes the panel, and Notes disappears with it because it lives only in the folder.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        gone("Folder name")
        gone("Notes")

        openFolder()
        // A tap 5 px from the top-left corner falls outside the panel.
        compose.onRoot().performTouchInput { click(Offset(5f, 5f)) }
        gone("Folder name")
    }

    @Test
    fun typingANewNameRenamesTheFolderAndTheNameStaysAfterARestart() {
        openFolder()
        // Replacement swaps the whole current name for "Trips".
        compose.onNode(hasSetTextAction()).performTextReplacement("Trips")
        // Polls the stored folder row until the new title has been written.
        StandInDevice.settle { runBlocking { repository.dao.get(folderId()!!) }?.title == "Trips" }

        // Closing and relaunching means "Trips" can only appear if it was read back from storage.
        scenario.close()
        launch("Phone")
        waitFor("Trips")
    }

    @Test
    fun draggingAnItemInsideThePanelReordersTheFolder() {
        openFolder()
        assertEquals(listOf("Maps", "Notes"), children())
        // Dropping Notes on Maps' place inside the panel puts Notes first.
        drag(centre("Notes"), centre("Maps"))
        StandInDevice.settle { children() == listOf("Notes", "Maps") }
        // A drop on the panel between its items leaves the folder as it is.
        drag(centre("Maps"), centre("Folder name"))
        compose.waitForIdle()
        assertEquals(listOf("Notes", "Maps"), children())
        compose.onNodeWithText("Notes").assertExists()
        compose.onNodeWithText("Maps").assertExists()
    }

    @Test
    fun tappingAnItemStartsItsAppAndClosesTheFolder() {
        openFolder()
        val notes = centre("Notes")
        compose.onRoot().performTouchInput { click(notes) }
        // The tap must start the Notes app's package.
        assertEquals("com.example.notes", shadowOf(app).nextStartedActivity.component?.packageName)
        gone("Folder name")
    }

    @Test
    fun longPressingAnItemInThePanelOpensItsMenu() {
        openFolder()
        val notes = centre("Notes")
        compose.onRoot().performTouchInput { longClick(notes) }
        // Both the app's own entry and App info must be in the menu.
        waitFor("New note")
        waitFor("App info")
    }

    @Test
    fun draggingAnItemOutOntoHomePlacesItThereAndTheFolderLeftWithOneItemBecomesThatItem() {
        // Clock in row 2 under Calendar in row 0 gives the rows' height; (3, 3) is a free cell.
        val calendar = centre("Calendar")
        runBlocking { repository.moveTo(rowId("Clock"), ContainerRef.Desktop, 0, CellRect(1, 2, 1, 1), 0, emptyMap()) }
        // Waits until the move of Clock shows on screen.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { centre("Clock").y > calendar.y }
        val columnWidth = compose.onRoot().fetchSemanticsNode().size.width / 5f
        // Calendar's centre is on row 0 and Clock's on row 2, so half their gap is one row; with
        // centres at y 100 and 500 a row is 200, and the target y is 700, the middle of row 3.
        val target = Offset(columnWidth * 3.5f, calendar.y + (centre("Clock").y - calendar.y) / 2 * 3)
        // The folder's cell is recorded so the test can check that Maps takes it over.
        val folderCell = runBlocking { repository.dao.get(folderId()!!) }!!.rect

        openFolder()
        // Out of the panel first, which closes it, then on to the free cell.
        val notes = centre("Notes")
        compose.onRoot().performTouchInput {
            down(notes)
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            // Ten steps straight up from Notes, ending 4 px below the top, take the drag out of
            // the panel.
            for (step in 1..10) moveTo(Offset(notes.x, notes.y * (10 - step) / 10f + 4f))
            // Ten more steps go from that point to the free cell.
            for (step in 1..10) moveTo(Offset(notes.x, 4f) + (target - Offset(notes.x, 4f)) * (step / 10f))
            up()
        }
        gone("Folder name")
        // With only Maps left, the folder row is removed.
        StandInDevice.settle { folderId() == null }
        assertEquals(ContainerRef.Desktop, row("Notes").container)
        assertEquals(CellRect(3, 3, 1, 1), row("Notes").rect)
        // The remaining item inherits the folder's cell.
        assertEquals(folderCell, row("Maps").rect)
        waitFor("Notes")
        waitFor("Maps")
    }
}
