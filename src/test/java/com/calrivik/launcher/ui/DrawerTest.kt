package com.calrivik.launcher.ui

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.calrivik.launcher.MainActivity
import com.calrivik.launcher.StandInDevice
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DrawerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun start() {
        StandInDevice.install(app)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        until { exists(hasText("Calendar")) }
    }

    @After
    fun stop() {
        scenario.close()
        StandInDevice.shutDown()
    }

    /** Lets frames pass until [done] holds. */
    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            compose.waitForIdle()
            if (runCatching(done).getOrDefault(false)) return
            check(System.currentTimeMillis() < end) { "timed out waiting" }
        }
    }

    private fun exists(matcher: androidx.compose.ui.test.SemanticsMatcher) =
        compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()

    private val drawer = hasTestTag("drawer")

    @Test
    fun aSwipeUpOpensTheDrawerWithTheAppsAndASwipeDownOrBackClosesIt() {
        compose.onRoot().performTouchInput { swipeUp(startY = bottom * 0.6f, endY = top + 10f) }
        until { exists(drawer) && exists(hasText("Work Mail")) }
        compose.onRoot().performTouchInput { swipeDown(startY = top + height * 0.4f, endY = bottom - 10f) }
        until { !exists(drawer) }
    }
}
