/*
 * Long-presses the Maps icon on home and moves it 40 dp down, which starts a drag and brings up
 * the drop bar. The test reads the bounds of the bar's "Add widget" target, drops the app on its
 * centre and waits until a pane titled "Widgets" is present.
 */
package com.calrivik.launcher.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import com.calrivik.launcher.StandInDevice
import androidx.compose.ui.unit.dp
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** An app dragged onto the drop bar's "Add widget" opens the widget picker. */
@RunWith(RobolectricTestRunner::class)
class DropBarAddWidgetTest : HomeUiTest() {
    @Test
    fun anAppDroppedOnAddWidgetOpensTheWidgetPicker() {
        StandInDevice.install(app)
        launch()
        val maps = compose.onNodeWithContentDescription("Maps", useUnmergedTree = true).getBoundsInRoot()
        val root = compose.onAllNodes(isRoot()).onFirst()
        root.performTouchInput {
            down(Offset(((maps.left + maps.right) / 2).toPx(), ((maps.top + maps.bottom) / 2).toPx()))
            advanceEventTime(viewConfiguration.longPressTimeoutMillis + 100)
            moveBy(Offset(0f, 40.dp.toPx()))
        }
        // The drop bar must be composed before its target's bounds can be read.
        compose.waitForIdle()
        val target = compose.onNodeWithText("Add widget").getBoundsInRoot()
        root.performTouchInput {
            moveTo(Offset(((target.left + target.right) / 2).toPx(), ((target.top + target.bottom) / 2).toPx()))
            up()
        }
        StandInDevice.settle {
            compose.waitForIdle()
            // The picker is recognised by its pane title, not by any text inside it.
            compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.PaneTitle, "Widgets")).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
