/*
 * Tests a widget's resize frame on home. startWithWidget installs the device, opens home, inserts
 * a Forecast widget two cells wide in row 1 and moves Clock into the cell on its right, then
 * returns the centre of the widget's first cell in dp. showFrame picks the widget up with a long
 * press and drops it almost where it was, which brings up the frame with its handles tagged
 * "resize-Right", "resize-Bottom" and so on. Each drag test pulls a handle 1.3 cells and expects
 * the stored rect to grow by one cell, pushing Clock aside where needed. The checks read rows from
 * the repository and poll through settle.
 */
package com.calrivik.launcher.ui

import android.Manifest
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.DpOffset
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.data.LauncherItemEntity
import com.calrivik.launcher.data.moveTo
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.domain.toRaw
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A widget dropped on home shows its resize frame; a handle dragged by a cell resizes it. */
@RunWith(RobolectricTestRunner::class)
class WidgetResizeTest : HomeUiTest() {
    /**
     * Reads desktop rows only; single() throws unless exactly one row has that title.
     */
    private fun row(label: String) = runBlocking { repository.dao.getDesktopItems() }.single { it.title == label }

    /**
     * Lets compose go idle before each check, so every poll sees the latest layout.
     */
    private fun settle(done: () -> Boolean) = StandInDevice.settle { compose.waitForIdle(); done() }

    /**
     * Searches the unmerged tree so an item's icon is found by its own content description; the
     * centre is given in dp.
     */
    private fun centre(label: String) = compose.onNodeWithContentDescription(label, useUnmergedTree = true).getBoundsInRoot()
        .let { DpOffset((it.left + it.right) / 2, (it.top + it.bottom) / 2) }

    /** Starts home with a two-cell widget in row 1 and Clock right beside it; gives the widget's first cell. */
    private fun startWithWidget(): DpOffset {
        // Install and launch happen here rather than in a @Before, so every test starts by calling
        // this.
        StandInDevice.install(app)
        launch()
        runBlocking {
            repository.dao.insert(LauncherItemEntity(LauncherItemType.APPWIDGET, ContainerRef.Desktop.toRaw(), 0, 0, 1, 2, 1,
                title = "Forecast", appWidgetId = 7, appWidgetProvider = "com.example.weather/.Forecast"))
            // CellRect(2, 1, 1, 1) puts Clock directly right of Forecast, whose two cells are
            // columns 0 and 1 of row 1.
            repository.moveTo(row("Clock").id, ContainerRef.Desktop, 0, CellRect(2, 1, 1, 1), 0, emptyMap())
        }
        // Clock has moved once its centre is lower than Calendar's; runCatching turns a missing
        // node during recomposition into false.
        settle { runCatching { centre("Clock").y > centre("Calendar").y }.getOrDefault(false) }
        // The x is half a column from the left, inside column 0; the y is row 1's centre, taken
        // from Clock in the same row.
        return DpOffset(colWidth() * 0.5f, centre("Clock").y)
    }

    /**
     * A fifth of the root's width, for five columns: a 400 dp root gives 80 dp per column.
     */
    private fun colWidth() = compose.onRoot().getBoundsInRoot().let { it.right - it.left } / 5

    @Test
    fun removingAWidgetFromItsMenuTakesItOffHome() {
        val widget = startWithWidget()
        compose.onRoot().performTouchInput { longClick(Offset(widget.x.toPx(), widget.y.toPx())) }
        compose.onNodeWithText("Remove").performClick()
        settle { runBlocking { repository.dao.getDesktopItems() }.none { it.title == "Forecast" } }
    }

    @Test
    fun aDroppedWidgetsRightHandleWidensItByACellAndPushesItsNeighbour() {
        val widget = startWithWidget()
        val colWidth = colWidth()
        showFrame(widget)
        // Dropping the widget in place must leave its rect as inserted, two cells wide on row 1.
        assertEquals(CellRect(0, 1, 2, 1), row("Forecast").rect)
        val before = compose.onNodeWithTag("resize-Right", true).getBoundsInRoot()

        compose.onNodeWithTag("resize-Right", true).performTouchInput {
            down(center)
            // Ten steps of 0.13 columns come to 1.3 columns, enough to pass the next cell's edge.
            repeat(10) { moveBy(Offset(colWidth.toPx() * 0.13f, 0f)) }
            up()
        }
        // The width goes from 2 to 3 cells, so Clock is pushed from column 2 to column 3.
        settle { row("Forecast").rect == CellRect(0, 1, 3, 1) }
        assertEquals(CellRect(3, 1, 1, 1), row("Clock").rect)
        // The frame follows the widget: its right handle now sits a cell further right.
        settle { compose.onNodeWithTag("resize-Right", true).getBoundsInRoot().left > before.left + colWidth * 0.9f }
    }

    @Test
    fun theBottomHandleDraggedDownARowMakesTheWidgetARowTaller() {
        // Where the shade may be pulled, a downward drag on a handle still resizes.
        shadowOf(app).grantPermissions(Manifest.permission.EXPAND_STATUS_BAR)
        showFrame(startWithWidget())
        // The widget is one row tall, so the span from the top handle's top to the bottom handle's
        // bottom is used as a row's height.
        val rowHeight = compose.onNodeWithTag("resize-Bottom", true).getBoundsInRoot().bottom - compose.onNodeWithTag("resize-Top", true).getBoundsInRoot().top
        compose.onNodeWithTag("resize-Bottom", true).performTouchInput {
            down(center)
            // Ten steps of 0.13 rows come to 1.3 rows downward.
            repeat(10) { moveBy(Offset(0f, rowHeight.toPx() * 0.13f)) }
            up()
        }
        // The height goes from 1 to 2 rows; the position and width are unchanged.
        settle { row("Forecast").rect == CellRect(0, 1, 2, 2) }
    }

    /** Picks the widget up and drops it back in its first column, where it stays and shows its resize frame. */
    private fun showFrame(widget: DpOffset) {
        val colWidth = colWidth()
        compose.onRoot().performTouchInput {
            down(Offset(widget.x.toPx(), widget.y.toPx()))
            // Holding past the long-press timeout, with 100 ms to spare, turns the press into a
            // pick-up.
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            // The move is 0.4 of a column left and 0.3 up, under half a cell either way, which
            // starts a drag while keeping the widget in its first column.
            moveBy(Offset(-colWidth.toPx() * 0.4f, -colWidth.toPx() * 0.3f))
        }
        compose.waitForIdle()
        // The drop bar shows in a window of its own while the widget is dragged.
        compose.onAllNodes(isRoot()).onFirst().performTouchInput { up() }
        // The frame counts as shown once the right handle's tag exists in the unmerged tree.
        settle { compose.onAllNodes(hasTestTag("resize-Right"), true).fetchSemanticsNodes().isNotEmpty() }
    }
}
