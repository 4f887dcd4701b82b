package com.calrivik.launcher.ui

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.unit.Dp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.launcher.MainActivity
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.data.LauncherRepository
import com.calrivik.launcher.data.createFolder
import com.calrivik.launcher.domain.LauncherItemType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FolderTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val repository get() = GlobalContext.get().get<LauncherRepository>()

    /** Where Maps stood before it became the folder. */
    private var folderAt = Offset.Zero

    @Before
    fun start() {
        StandInDevice.install(app)
        scenario = launch()
        folderAt = centre("Maps")
        // Notes dropped on Maps makes the folder, as the home screen's merge does.
        runBlocking { repository.createFolder(rowId("Maps"), rowId("Notes")) }
        StandInDevice.settle { children() == listOf("Maps", "Notes") }
        gone("Notes")
    }

    @After
    fun stop() = StandInDevice.shutDown()

    private fun launch() = StandInDevice.launch(app).also { waitFor("Phone") }

    private fun waitFor(text: String) =
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun gone(text: String) =
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun rowId(label: String) = runBlocking { repository.dao.getDesktopItems() + repository.dao.getHotseatItems() }
        .single { it.title == label }.id

    private fun folderId() = runBlocking { repository.dao.getDesktopItems() }.singleOrNull { it.itemType == LauncherItemType.FOLDER }?.id

    private fun children() = runBlocking { folderId()?.let { repository.dao.getFolderChildren(it) }.orEmpty() }.map { it.title }

    private fun centre(text: String) = compose.onNodeWithText(text).getBoundsInRoot().let {
        val density = compose.onRoot().fetchSemanticsNode().layoutInfo.density.density
        fun px(dp: Dp) = dp.value * density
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
            move()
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

        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        gone("Folder name")
        gone("Notes")

        openFolder()
        compose.onRoot().performTouchInput { click(Offset(5f, 5f)) }
        gone("Folder name")
    }

    @Test
    fun typingANewNameRenamesTheFolderAndTheNameStaysAfterARestart() {
        openFolder()
        compose.onNode(hasSetTextAction()).performTextReplacement("Trips")
        StandInDevice.settle { runBlocking { repository.dao.get(folderId()!!) }?.title == "Trips" }

        scenario.close()
        scenario = launch()
        waitFor("Trips")
    }

    @Test
    fun draggingAnItemInsideThePanelReordersTheFolder() {
        openFolder()
        assertEquals(listOf("Maps", "Notes"), children())
        drag(centre("Notes"), centre("Maps"))
        StandInDevice.settle { children() == listOf("Notes", "Maps") }
        compose.onNodeWithText("Notes").assertExists()
        compose.onNodeWithText("Maps").assertExists()
    }

    @Test
    fun tappingAnItemStartsItsAppAndClosesTheFolder() {
        openFolder()
        val notes = centre("Notes")
        compose.onRoot().performTouchInput { click(notes) }
        assertEquals("com.example.notes", shadowOf(app).nextStartedActivity.component?.packageName)
        gone("Folder name")
    }
}
