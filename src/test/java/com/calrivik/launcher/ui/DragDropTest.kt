/*
 * Drives the home screen with injected touch (press, hold, move, lift) and checks the rows each
 * drop writes through the repository. Positions come from the on-screen bounds of icons and
 * labels. cellCentre measures one item, and cell derives any cell's centre from two items, one in
 * row 0 and one in row 2, so most tests first move an item into row 2. The tests rely on the
 * seeded row 0 (Calendar, Clock, Maps, Notes, Weather from column 0) and the favourites Phone,
 * Messages and Browser. settle makes Compose idle before every check.
 */
package com.calrivik.launcher.ui

import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.TouchInjectionScope
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.data.LauncherItemEntity
import com.calrivik.launcher.data.moveTo
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.domain.toRaw
import com.calrivik.launcher.platform.LauncherViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Long-press and drag on the home screen, as a finger does it. */
@RunWith(RobolectricTestRunner::class)
class DragDropTest : HomeUiTest() {
    @Before
    fun start() {
        // Installed before launch, so the first load already sees these apps.
        StandInDevice.install(app)
        launch()
    }

    /** Every row on home: the desktop, the favourites row and the folders' children. */
    private fun rows() = runBlocking {
        // Desktop and favourites rows first, then each folder's children, so lookups by title also
        // find items inside folders.
        val top = repository.dao.getDesktopItems() + repository.dao.getHotseatItems()
        top + top.filter { it.itemType == LauncherItemType.FOLDER }.flatMap { repository.dao.getFolderChildren(it.id) }
    }
    private fun row(label: String): LauncherItemEntity = rows().single { it.title == label }
    private fun rowOrNull(label: String) = rows().firstOrNull { it.title == label }
    /** Moves [label] to desktop cell ([x], [y]) of page 0 in the database, and waits until the page shows it there. */
    private fun move(label: String, x: Int, y: Int) {
        // The old centre is taken first, and the wait lasts until it changes, because the database
        // write reaches the UI only later; runCatching counts a failed lookup as not yet moved.
        compose.waitForIdle()
        val before = cellCentre(label)
        runBlocking { repository.moveTo(row(label).id, ContainerRef.Desktop, 0, CellRect(x, y, 1, 1), 0, emptyMap()) }
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { runCatching { cellCentre(label) != before }.getOrDefault(false) }
    }

    /** The centre of [label]'s cell: its icon's middle across, halfway from icon top to label bottom. */
    private fun cellCentre(label: String): DpOffset {
        // useUnmergedTree finds the icon and label nodes themselves, rather than the merged node
        // of the whole cell.
        val icon = compose.onNodeWithContentDescription(label, useUnmergedTree = true).getBoundsInRoot()
        val text = compose.onNodeWithText(label, useUnmergedTree = true).getBoundsInRoot()
        // The middle across the icon, and halfway between the icon's top and the label's bottom,
        // which is the centre of the icon and label block.
        return DpOffset((icon.left + icon.right) / 2, (icon.top + text.bottom) / 2)
    }

    /** Centre of desktop cell ([x], [y]), from [a] in row 0 and [b] in row 2 of the same page. */
    private fun cell(x: Int, y: Int, a: String, b: String, dx: Float = 0.5f, dy: Float = 0.5f): DpOffset {
        val top = cellCentre(a)
        // a sits in row 0 and b in row 2, so half their vertical distance is one row: centres at
        // 100dp and 300dp give rows of 100dp.
        val rowHeight = (cellCentre(b).y - top.y) / 2
        // Treats the root width as five equal columns starting at its left edge, so a 400dp root
        // gives 80dp columns.
        val colWidth = compose.onRoot().getBoundsInRoot().let { it.right - it.left } / 5
        // dx and dy are fractions of the cell measured from its top-left. For x = 3 with 80dp
        // columns, x is 80 × 3.5 = 280dp; for y = 3 with row 0 centred at 100dp, y is 100 + 100 ×
        // 3 = 400dp. Fractions of 0.12 land near the cell's top-left corner.
        return DpOffset(colWidth * (x + dx), top.y + rowHeight * (y - 0.5f + dy))
    }

    /**
     * Converts dp to pixels with the injection scope's density.
     */
    private fun TouchInjectionScope.px(p: DpOffset) = Offset(p.x.toPx(), p.y.toPx())

    /** Long-presses at [from] and moves past the slop toward [to]; the finger stays down. */
    private fun lift(from: DpOffset, to: DpOffset) = compose.onRoot().performTouchInput {
        down(px(from))
        // The event time is advanced past the long-press timeout rather than waited out, and the
        // hold starts the drag.
        advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
        // Moves only halfway toward the target, which is enough to pass the touch slop and leaves
        // the final position to release.
        moveTo(px(from) + (px(to) - px(from)) / 2f)
    }

    private fun release(at: DpOffset) = compose.onRoot().performTouchInput {
        moveTo(px(at))
        // Lifting the finger is what drops the item.
        up()
    }

    private fun drag(from: DpOffset, to: DpOffset) {
        lift(from, to)
        release(to)
        compose.waitForIdle()
    }

    /**
     * Makes Compose idle before each check, so the condition sees the latest frame.
     */
    private fun settle(done: () -> Boolean) = StandInDevice.settle { compose.waitForIdle(); done() }

    @Test
    fun anAppDraggedToAnEmptyCellLandsThereAndStaysAfterARestart() {
        // Puts Clock in row 2 so that Calendar and Clock can anchor cell(); this also frees (1,0).
        move("Clock", 1, 2)
        waitFor("Clock")
        compose.waitForIdle()
        // Maps starts at (2,0) and goes to the empty cell (3,3).
        drag(cellCentre("Maps"), cell(3, 3, "Calendar", "Clock"))
        settle { row("Maps").let { it.container == ContainerRef.Desktop && it.screen == 0 && it.rect == CellRect(3, 3, 1, 1) } }

        // Closing the scenario and launching again rebuilds the screen from the database.
        scenario.close()
        launch()
        compose.waitForIdle()
        val at = cellCentre("Maps")
        val expected = cell(3, 3, "Calendar", "Clock")
        assertEquals(expected.x.value, at.x.value, 2f)
        assertEquals(expected.y.value, at.y.value, 2f)
    }

    @Test
    fun anAppDroppedOnACellOfRowZeroLandsThere() {
        move("Weather", 1, 2)
        // Moving Weather away frees (4,0), its seeded cell, for Maps.
        drag(cellCentre("Maps"), cell(4, 0, "Calendar", "Weather"))
        settle { row("Maps").rect == CellRect(4, 0, 1, 1) }
    }

    @Test
    fun anAppHeldAtTheEdgeOfThePagesTurnsToTheNextPageAndDropsThere() {
        // Clock alone on page 1 makes that page exist; the settle waits until the model holds it.
        runBlocking { repository.moveTo(row("Clock").id, ContainerRef.Desktop, 1, CellRect(0, 0, 1, 1), 0, emptyMap()) }
        settle { GlobalContext.get().get<LauncherViewModel>()._home.value.pages.containsKey(1) }
        val maps = cellCentre("Maps")
        // A point 4dp inside the right edge and 100dp below Maps.
        val edge = DpOffset(compose.onRoot().getBoundsInRoot().right - 4.dp, maps.y + 100.dp)
        // lift moves only halfway toward the edge, and the next move completes the way while the
        // finger stays down.
        lift(maps, edge)
        val home = compose.onAllNodes(isRoot()).onFirst()
        home.performTouchInput { moveTo(px(edge)) }
        // Held there, home turns to page 1, where Clock is.
        settle { compose.mainClock.advanceTimeBy(100); compose.onAllNodesWithText("Clock").fetchSemanticsNodes().isNotEmpty() }
        home.performTouchInput { up() }
        // Lifting on page 1 stores Maps on screen 1.
        settle { row("Maps").screen == 1 }
    }

    @Test
    fun aShortcutDraggedOutOfItsMenuIsPinnedOnTheCellItIsDroppedOn() {
        move("Clock", 1, 2)
        val target = cell(2, 3, "Calendar", "Clock")
        // A long click on Notes opens its menu, which lists the New note shortcut.
        compose.onNodeWithText("Notes").performTouchInput { longClick() }
        waitFor("New note")
        // The row lies in the menu's own window: the finger moves in its coordinates.
        val menu = compose.onAllNodes(isRoot())[1]
        // Touches are given in the touched root's own coordinates, so both roots' screen positions
        // are needed to convert between them.
        val origin = menu.fetchSemanticsNode().positionOnScreen
        val home = compose.onAllNodes(isRoot()).onFirst().fetchSemanticsNode().positionOnScreen
        val row = compose.onNodeWithText("New note").fetchSemanticsNode()
        menu.performTouchInput {
            // Presses the middle of the New note row, converted from screen coordinates into menu
            // coordinates.
            down(row.positionOnScreen - origin + Offset(row.size.width / 2f, row.size.height / 2f))
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            // After the long press, a 40dp move pulls the shortcut out of the menu and starts the
            // drag.
            moveBy(Offset(0f, 40.dp.toPx()))
        }
        compose.waitForIdle()
        // The drag layer shows the shortcut under the finger, besides its row in the faded menu.
        assertEquals(2, compose.onAllNodesWithText("New note").fetchSemanticsNodes().size)
        menu.performTouchInput {
            // target is in home coordinates; adding home's origin and subtracting the menu's
            // converts it into the menu root's coordinates.
            moveTo(px(target) + home - origin)
            up()
        }
        // rowOrNull lets the check run before the shortcut row exists.
        settle { rowOrNull("New note")?.let { it.itemType == LauncherItemType.DEEP_SHORTCUT && it.rect == CellRect(2, 3, 1, 1) } == true }
        // After the drop, the menu closes together with its App info row.
        settle { compose.onAllNodesWithText("App info").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aDropOnAnOccupiedCellPushesTheOccupantAside() {
        move("Clock", 2, 2)
        compose.waitForIdle()
        val before = row("Clock").rect
        // Confirms that move wrote the cell before the drag relies on it.
        assertEquals(CellRect(2, 2, 1, 1), before)
        // Near the cell's corner, away from the centre where a drop merges.
        drag(cellCentre("Maps"), cell(2, 2, "Calendar", "Clock", 0.12f, 0.12f))
        // Maps taking (2,2) while Clock leaves it means a push, not a merge into a folder.
        settle { row("Maps").rect == CellRect(2, 2, 1, 1) && row("Clock").rect != CellRect(2, 2, 1, 1) }
        val clock = row("Clock")
        assertEquals(ContainerRef.Desktop, clock.container)
        assertEquals(0, clock.screen)
        // Pushed to a free cell next to where it was.
        assertEquals(1, Math.abs(clock.cellX - 2) + Math.abs(clock.cellY - 2))
    }

    @Test
    fun whileAnAppIsHeldOverAnOccupiedCellTheOccupantShowsAtItsPlannedCell() {
        move("Clock", 2, 2)
        compose.waitForIdle()
        // The centre of every cell in columns and rows 0 to 4, keyed by rect, for looking up where
        // Clock was drawn.
        val centres = (0..4).flatMap { x -> (0..4).map { y -> CellRect(x, y, 1, 1) to cell(x, y, "Calendar", "Clock") } }.toMap()
        val corner = cell(2, 2, "Calendar", "Clock", 0.12f, 0.12f)
        lift(cellCentre("Maps"), corner)
        // While the drag runs the drag layer is a second root: touch the first, the home screen.
        val home = compose.onAllNodes(isRoot()).onFirst()
        home.performTouchInput { moveTo(px(corner)) }
        compose.waitForIdle()
        // Read while the finger is still down, so this is the position shown during the hold.
        val shown = cellCentre("Clock")
        home.performTouchInput { up() }
        settle { row("Maps").rect == CellRect(2, 2, 1, 1) }
        // Shown before the drop where the drop then put it, next to its own cell.
        val planned = row("Clock").rect
        assertEquals(1, Math.abs(planned.cellX - 2) + Math.abs(planned.cellY - 2))
        assertEquals(centres.getValue(planned).x.value, shown.x.value, 2f)
        assertEquals(centres.getValue(planned).y.value, shown.y.value, 2f)
    }

    @Test
    fun itemsMoveIntoAndOutOfTheFavouritesRowAndAFullRowEvictsItsLast() {
        // Five favourites slots, passed to moveToHotseat so that Clock and Weather fill ranks 3
        // and 4.
        val grid = GridSpec(5, 5, 5)
        // Maps in row 2 anchors cell() together with Calendar.
        move("Maps", 0, 2)
        runBlocking {
            repository.moveToHotseat(row("Clock").id, 3, grid)
            repository.moveToHotseat(row("Weather").id, 4, grid)
        }
        compose.waitForIdle()
        settle { rowOrNull("Weather")?.container == ContainerRef.Hotseat }
        compose.waitForIdle()
        val phone = cellCentre("Phone")
        // The distance between the first two favourites' centres is one slot width, so Phone.x
        // plus it lands on slot 1.
        val slot = (cellCentre("Messages").x - phone.x)
        // Notes goes into slot 1: the row is full, so its last item, Weather, goes to the desktop.
        drag(cellCentre("Notes"), DpOffset(phone.x + slot, phone.y))
        settle { row("Notes").container == ContainerRef.Hotseat && row("Weather").container == ContainerRef.Desktop }
        // Notes took rank 1, Messages, Browser and Clock each moved up one rank, and Weather left
        // the row.
        assertEquals(listOf("Phone", "Notes", "Messages", "Browser", "Clock"),
            runBlocking { repository.dao.getHotseatItems() }.sortedBy { it.rank }.map { it.title })

        compose.waitForIdle()
        // Phone, at rank 0, leaves for desktop cell (2,3).
        drag(cellCentre("Phone"), cell(2, 3, "Calendar", "Maps"))
        settle { row("Phone").let { it.container == ContainerRef.Desktop && it.rect == CellRect(2, 3, 1, 1) } }
        // The remaining items close the gap and keep their order.
        assertEquals(listOf("Notes", "Messages", "Browser", "Clock"),
            runBlocking { repository.dao.getHotseatItems() }.sortedBy { it.rank }.map { it.title })
    }

    @Test
    fun anAppDroppedOnAnAppMakesAFolderAndAThirdJoinsIt() {
        move("Clock", 2, 2)
        compose.waitForIdle()
        // The centre of Clock's cell; a drop near the centre merges, while one near the corner
        // pushes.
        val target = cell(2, 2, "Calendar", "Clock")
        drag(cellCentre("Maps"), target)
        settle { rows().any { it.itemType == LauncherItemType.FOLDER } }
        val folder = rows().single { it.itemType == LauncherItemType.FOLDER }
        // The new folder takes the cell of the item that was dropped on.
        assertEquals(CellRect(2, 2, 1, 1), folder.rect)
        settle { runBlocking { repository.dao.getFolderChildren(folder.id) }.map { it.title }.toSet() == setOf("Clock", "Maps") }

        compose.waitForIdle()
        // A drop on the same point now lands on the folder, which takes Notes in.
        drag(cellCentre("Notes"), target)
        settle { runBlocking { repository.dao.getFolderChildren(folder.id) }.map { it.title }.toSet() == setOf("Clock", "Maps", "Notes") }
        // containerId links the child row to its folder row.
        assertEquals(folder.id, row("Notes").containerId)
    }

    @Test
    fun theDropBarUninstallsOrShowsInfoForAppsAndRefusesWidgets() {
        move("Clock", 1, 2)
        compose.waitForIdle()
        val maps = cellCentre("Maps")
        // Lifting Maps shows the drop bar with Uninstall, App info and Add widget.
        lift(maps, cell(2, 3, "Calendar", "Clock"))
        compose.waitForIdle()
        for (label in listOf("Uninstall", "App info", "Add widget")) {
            compose.onNodeWithText(label).assertIsDisplayed()
            // Icon and label on one line.
            val text = mutableListOf<TextLayoutResult>()
            compose.onNodeWithText(label).performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(text) }
            // A line count of one means the icon and label fit side by side.
            assertEquals(1, text.single().lineCount)
        }
        // Releasing over a bar entry runs its action instead of a drop on a cell.
        release(centreOfText("Uninstall"))
        compose.waitForIdle()
        val delete = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals("package:com.example.maps", delete.dataString)
        // The bar closes once the drag ends.
        settle { compose.onAllNodesWithText("Uninstall").fetchSemanticsNodes().isEmpty() }

        lift(cellCentre("Maps"), cell(2, 3, "Calendar", "Clock"))
        compose.waitForIdle()
        release(centreOfText("App info"))
        compose.waitForIdle()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).nextStartedActivity.action)
        settle { compose.onAllNodesWithText("App info").fetchSemanticsNodes().isEmpty() }

        // A widget is refused: nothing starts and it stays in its cell.
        runBlocking {
            // A widget row inserted directly at (3,3) on page 0, with its provider given as a
            // component string.
            repository.dao.insert(LauncherItemEntity(LauncherItemType.APPWIDGET, ContainerRef.Desktop.toRaw(), 0, 3, 3,
                title = "Forecast", appWidgetId = 7, appWidgetProvider = "com.example.weather/.Forecast"))
        }
        settle { GlobalContext.get().get<LauncherViewModel>()._home.value.pages[0].orEmpty().any { it.label == "Forecast" } }
        compose.waitForIdle()
        // So are Clock, a system app, on Uninstall.
        for (from in listOf(cell(3, 3, "Calendar", "Clock"), cellCentre("Clock"))) {
            lift(from, cell(2, 3, "Calendar", "Clock"))
            compose.waitForIdle()
            release(centreOfText("Uninstall"))
            compose.waitForIdle()
            assertNull(shadowOf(app).nextStartedActivity)
            settle { compose.onAllNodesWithText("Uninstall").fetchSemanticsNodes().isEmpty() }
        }
        // Both refused items are back in their cells.
        assertEquals(CellRect(3, 3, 1, 1), row("Forecast").rect)
        assertEquals(CellRect(1, 2, 1, 1), row("Clock").rect)
    }

    private fun centreOfText(label: String) = compose.onNodeWithText(label).getBoundsInRoot()
        .let { DpOffset((it.left + it.right) / 2, (it.top + it.bottom) / 2) }

    @Test
    fun aDropWithNoTargetReturnsTheItemToWhereItWas() {
        move("Clock", 1, 2)
        compose.waitForIdle()
        val before = row("Maps")
        val phone = cellCentre("Phone")
        // Between the pages and the favourites row: the page dots, which take no drop.
        val dots = DpOffset(phone.x, cell(0, 4, "Calendar", "Clock", 0.5f, 1f).y + 6.dp)
        lift(cellCentre("Maps"), dots)
        compose.waitForIdle()
        compose.onNodeWithText("Uninstall").assertIsDisplayed()
        release(dots)
        settle { compose.onAllNodesWithText("Uninstall").fetchSemanticsNodes().isEmpty() }
        // The row is unchanged in every field.
        assertEquals(before, row("Maps"))
        compose.onNodeWithText("Maps").assertIsDisplayed()
        // Only one Maps label remains, so the copy under the finger has gone with the drag.
        assertTrue(compose.onAllNodesWithText("Maps").fetchSemanticsNodes().size == 1)
    }
}
