package com.calrivik.launcher

import android.app.Application
import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command: starts the launcher on the stand-in device, lets it settle, saves
 * the window to target/screen.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartLauncher {
    /**
     * The rule is empty and attaches to the activity that StandInDevice.launch starts, rather than
     * creating its own.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun stop() = StandInDevice.shutDown()

    @Test
    fun start() {
        val app: Application = ApplicationProvider.getApplicationContext()
        StandInDevice.install(app)
        StandInDevice.launch(app)
        // Waits, up to TIMEOUT_MS, until at least one node shows the first app's label, Phone.
        compose.waitUntil(StandInDevice.TIMEOUT_MS) { compose.onAllNodesWithText(StandInDevice.apps.first().label).fetchSemanticsNodes().isNotEmpty() }
        compose.waitForIdle()
        val screen = compose.onRoot().captureToImage().asAndroidBitmap()
        File("target").mkdirs()
        // The quality value 100 has no effect for PNG, which is lossless.
        File("target/screen.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The unmerged tree keeps child texts separate instead of merging them into their parents.
        println("Texts on screen: " + texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()))
    }

    /**
     * Depth-first: a node's own texts come before its children's, which follow in child order.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + node.children.flatMap { texts(it) }
}
