/*
 * Base class for the home UI tests. Subclasses call StandInDevice.install and then launch(), work
 * through compose and repository, and rely on stop() to shut the device down after every test.
 */
package com.calrivik.launcher.ui

import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.launcher.MainActivity
import com.calrivik.launcher.StandInDevice
import com.calrivik.launcher.data.LauncherRepository
import org.junit.After
import org.junit.Rule
import org.koin.core.context.GlobalContext

/** What the home UI tests share: the compose rule, the application, the launcher's repository, the opened home, and the device shut down after each test. */
abstract class HomeUiTest {
    /**
     * An empty compose rule starts no activity of its own; launch() opens MainActivity and the
     * rule finds its content.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    protected val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter rather than a stored value, so each use fetches the repository from whatever Koin
     * context is current at that moment.
     */
    protected val repository get() = GlobalContext.get().get<LauncherRepository>()
    protected lateinit var scenario: ActivityScenario<MainActivity>

    @After
    fun stop() = StandInDevice.shutDown()

    protected fun waitFor(text: String) =
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** Opens home on the stand-in device and waits until it shows [text]. */
    protected fun launch(text: String = "Maps") {
        // Keeps the scenario so a subclass can close home and call launch() again to check what
        // survives a restart.
        scenario = StandInDevice.launch(app).also { waitFor(text) }
    }
}
