/*
 * Drags Work Mail from the drawer onto home cell (3, 2) and checks that the database records it
 * there. Clock is first moved to cell (1, 2) so that its drawn position gives row 2's height, and
 * column 3's middle comes from the root's width. The drag itself is a long press on the drawer
 * icon and a 30 dp move that hands the item over to home; the test then waits for the drawer to
 * close, moves to the target and releases. Every wait goes through settle, which also treats a
 * throwing condition as not yet met.
 */
package com.calrivik.launcher.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.data.moveTo
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An app long-pressed in the drawer and dragged onto an empty home cell is placed there. */
@RunWith(RobolectricTestRunner::class)
class DrawerToHomeTest : HomeUiTest() {
    /**
     * Reads the desktop rows directly from the DAO, so checks see stored state rather than what is
     * drawn.
     */
    private fun rows() = runBlocking { repository.dao.getDesktopItems() }

    private fun settle(done: () -> Boolean) = StandInDevice.settle { compose.waitForIdle(); runCatching(done).getOrDefault(false) }

    private fun exists(matcher: androidx.compose.ui.test.SemanticsMatcher) =
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun anAppDraggedFromTheDrawerOntoAnEmptyCellIsPlacedThere() {
        StandInDevice.install(app)
        launch()
        runBlocking { repository.moveTo(rows().single { it.title == "Clock" }.id, ContainerRef.Desktop, 0, CellRect(1, 2, 1, 1), 0, emptyMap()) }
        val calendar = compose.onNodeWithContentDescription("Calendar", useUnmergedTree = true).getBoundsInRoot()
        // Clock drawn below Calendar shows that the move has reached the UI.
        settle { compose.onNodeWithContentDescription("Clock", useUnmergedTree = true).getBoundsInRoot().top > calendar.bottom }
        // Cell (3, 2): the column's middle, on Clock's row.
        val clock = compose.onNodeWithContentDescription("Clock", useUnmergedTree = true).getBoundsInRoot()
        // Each column is a fifth of the root's width, so a 500-wide root gives 100 and x = 350,
        // the middle of column 3 counting from 0.
        val colWidth = compose.onRoot().getBoundsInRoot().let { it.right - it.left } / 5
        val target = Pair(colWidth * 3.5f, (clock.top + clock.bottom) / 2)

        compose.onRoot().performTouchInput { swipeUp(startY = bottom * 0.6f, endY = top + 10f) }
        val mail = hasText("Work Mail") and hasAnyAncestor(hasTestTag("drawer_grid"))
        settle { exists(mail) }
        val from = compose.onNode(mail, useUnmergedTree = true).getBoundsInRoot()
        val root = compose.onAllNodes(isRoot()).onFirst()
        root.performTouchInput {
            // Bounds in root are in dp, and toPx converts them to the pixels touch injection
            // expects.
            down(Offset(((from.left + from.right) / 2).toPx(), ((from.top + from.bottom) / 2).toPx()))
            // Holding 100 ms past the long-press timeout makes the press a long press before any
            // movement.
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            moveBy(Offset(0f, -30.dp.toPx()))
        }
        // The drawer makes way for home while the app is held.
        settle { !exists(hasTestTag("drawer")) }
        root.performTouchInput {
            moveTo(Offset(target.first.toPx(), target.second.toPx()))
            up()
        }
        // Polls until the row is stored on screen 0 at (3, 2) with a 1x1 span.
        settle { rows().any { it.title == "Work Mail" && it.screen == 0 && it.rect == CellRect(3, 2, 1, 1) } }
    }
}
