/*
 * Tests the widget picker and how a chosen widget reaches home: listing and search, direct
 * placement, the bind consent flow and a widget's configure activity. start() installs
 * StandInDevice, opens MainActivity and reads the activity's own LauncherViewModel by reflection,
 * then waits until home has loaded. The test sets whether binding is allowed through the shadow
 * AppWidgetManager. It then answers the activity's result requests by hand with receiveResult.
 * Placement is checked in the view model's pages and, for a shown widget, by finding an
 * AppWidgetHostView with the same id in the window's views.
 */
package com.calrivik.launcher.ui

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.os.Process
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasTextExactly
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.launcher.MainActivity
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.StandInDevice.settle
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetsUiTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Looks the shadow up on each use rather than holding one, so it always wraps the current
     * AppWidgetManager instance.
     */
    private val manager get() = shadowOf(AppWidgetManager.getInstance(app))
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var model: LauncherViewModel

    @Before
    fun start() {
        StandInDevice.install(app)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        scenario.onActivity { activity = it }
        // Reads the activity's private model$delegate field and takes the Lazy's value, so the
        // test uses the same view model instance as the screen.
        model = (MainActivity::class.java.getDeclaredField("model\$delegate").apply { isAccessible = true }.get(activity) as Lazy<*>).value as LauncherViewModel
        settle { !model._home.value.loading && model._home.value.hotseat.isNotEmpty() }
    }

    @After
    fun stop() {
        scenario.close()
        StandInDevice.shutDown()
    }

    /**
     * Collects the widget items from every page of the home state, in page order.
     */
    private fun widgets(): List<WorkspaceItem> = model._home.value.pages.values.flatten().filter { it.type == LauncherItemType.APPWIDGET }

    /**
     * Walks the view tree from the decor view depth first and gathers every AppWidgetHostView it
     * meets.
     */
    private fun hostViews(view: View = activity.window.decorView): List<AppWidgetHostView> = when (view) {
        is AppWidgetHostView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { hostViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Matches the node whose pane title is the given text, so a label can be told apart from the
     * same text elsewhere on home.
     */
    private fun isPane(title: String) = SemanticsMatcher.expectValue(SemanticsProperties.PaneTitle, title)

    private fun openPickerAndSearch(query: String) {
        // Opens the picker on the UI thread once compose is idle; Clock face showing confirms the
        // picker is open.
        compose.runOnIdle { model.openWidgetPicker() }
        compose.onNodeWithText("Clock face").assertExists()
        // The search field is taken to be the picker's only node with a set-text action.
        compose.onNode(hasSetTextAction()).performTextInput(query)
        compose.waitForIdle()
    }

    @Test
    fun thePickerListsWidgetsUnderTheirAppAndFiltersAsYouType() {
        compose.runOnIdle { model.openWidgetPicker() }
        // The app's name heads its widgets in the picker pane, apart from its icon on home.
        compose.onNode(hasText("Weather") and hasAnyAncestor(isPane("Widgets"))).assertExists()
        compose.onNode(hasText("Clock") and hasAnyAncestor(isPane("Widgets"))).assertExists()
        compose.onNodeWithText("Forecast").assertExists()
        compose.onNodeWithText("Clock face").assertExists()
        // "clock f" matches Clock face but not Forecast, so only Forecast drops out of the list.
        compose.onNode(hasSetTextAction()).performTextInput("clock f")
        compose.onNodeWithText("Forecast").assertDoesNotExist()
        compose.onNodeWithText("Clock face").assertExists()
        compose.onNodeWithContentDescription("Close").performClick()
        compose.onNodeWithText("Clock face").assertDoesNotExist()
    }

    @Test
    fun anAllowedWidgetIsPlacedInTheFirstFreeCellsAndShowsItsView() {
        // With binding allowed, no consent screen comes up and the widget is placed straight away.
        manager.setAllowedToBindAppWidgets(true)
        openPickerAndSearch("clock")
        compose.onNodeWithText("Clock face").performClick()
        settle { widgets().isNotEmpty() }
        val widget = widgets().single()
        // The first row is full, so its 4x2 block starts on the second row.
        assertEquals(CellRect(0, 1, 4, 2), widget.rect)
        // The item in state isn't enough; the widget's host view with the same id must also be in
        // the window.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { hostViews().any { it.appWidgetId == widget.appWidgetId } }
    }

    @Test
    fun bindingWithConsentPlacesTheWidgetAndARefusalReleasesItsId() {
        // With binding not allowed, choosing a widget starts the system bind request for a result
        // instead of placing it.
        manager.setAllowedToBindAppWidgets(false)
        openPickerAndSearch("clock")
        compose.onNodeWithText("Clock face").performClick()
        compose.waitForIdle()
        val refused = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, refused.intent.action)
        shadowOf(activity).receiveResult(refused.intent, Activity.RESULT_CANCELED, null)
        // A cancelled request shows a message naming the widget.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { compose.onAllNodes(hasTextExactly("Clock face was not added")).fetchSemanticsNodes().isNotEmpty() }
        // Reads the id the request carried; -1 is returned only if the extra is missing.
        val refusedId = refused.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
        // The refused id must no longer be among the ids the host holds as bound.
        assertEquals(false, refusedId in model.widgets.current.boundIds())

        openPickerAndSearch("clock")
        compose.onNodeWithText("Clock face").performClick()
        compose.waitForIdle()
        val granted = shadowOf(activity).nextStartedActivityForResult
        // The user's consent is the system binding the id.
        val id = granted.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1)
        manager.setAllowedToBindAppWidgets(true)
        AppWidgetManager.getInstance(app).bindAppWidgetIdIfAllowed(id, ComponentName("com.example.clock", "com.example.clock.Widget"))
        shadowOf(activity).receiveResult(granted.intent, Activity.RESULT_OK, null)
        // An OK answer with the id bound places a widget with that same id.
        settle { widgets().any { it.appWidgetId == id } }
    }

    @Test
    fun aWidgetWithAConfigureActivityIsPlacedOnlyWhenItReturnsOk() {
        // Binding is allowed, yet Forecast still opens its configure activity for a result before
        // anything is placed.
        manager.setAllowedToBindAppWidgets(true)
        openPickerAndSearch("fore")
        compose.onNodeWithText("Forecast").performClick()
        compose.waitForIdle()
        val configure = shadowOf(activity).nextStartedActivityForResult
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.intent.action)
        compose.waitForIdle()
        // While configuration is pending no widget is on any page; only an OK result places it.
        assertEquals(emptyList<WorkspaceItem>(), widgets())
        shadowOf(activity).receiveResult(configure.intent, Activity.RESULT_OK, null)
        settle { widgets().isNotEmpty() }
    }
}
