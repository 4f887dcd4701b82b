/*
 * Composes the app drawer and ties its fast-scroll strip to the app grid. sectionOf reduces each
 * app's label to one section letter, kept in grid order. A launched effect then installs a handler
 * on the strip that maps a touch fraction to a grid index, scrolls there, and reports whether the
 * section changed. While strip.active is set, a letter bubble follows it down the right edge.
 * composeIn lets other code run a composable lambda against an explicit composer.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerUiState
import com.calrivik.launcher.ui.components.FastScrollStrip
import com.calrivik.launcher.ui.components.onAppWindowBounds
import com.calrivik.library.ui.CommonSearchBar
import com.calrivik.library.ui.SettingsSwitchRow
import kotlinx.coroutines.launch

/**
 * The app drawer: the search bar, the work-apps toggle when there are work apps whose pause
 * the launcher may change, the predictions and the app grid with its fast-scroll strip. The
 * host places it on the drawer layer and owns [gridState] and [strip], which its gestures use.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun Drawer(
    state: DrawerUiState,
    actions: DrawerActions,
    gridState: LazyGridState,
    strip: FastScrollStrip,
    draggable: Boolean,
    modifier: Modifier = Modifier,
) {
    // The scope is held by the composition so the strip handler, which is not a suspend function,
    // can launch grid scrolls.
    val scope = rememberCoroutineScope()
    // One section letter per app, in grid order.
    val letters = remember(state.apps) { state.apps.map { sectionOf(it.label) } }
    // The effect is keyed on strip and letters, so a new app list installs a fresh handler with
    // lastSection reset.
    LaunchedEffect(strip, letters) {
        // sections counts apps, not distinct letters.
        strip.sections = letters.size
        if (letters.isEmpty()) {
            // With no apps, the handler never scrolls and never ticks.
            strip.onFraction = { false }
            return@LaunchedEffect
        }
        // The strip ticks only when the letter under the finger changes.
        var lastSection = -1
        // With 10 apps, fraction 0.55 gives index 5, and fraction 1.0 gives 10, which is clamped
        // to 9. indexOf maps an index to the first app with the same letter. So in A, A, B, moving
        // from index 0 to index 1 stays in section 0 and does not tick.
        strip.onFraction = { fraction ->
            val index = (fraction.coerceIn(0f, 1f) * letters.size).toInt().coerceIn(0, letters.lastIndex)
            scope.launch { gridState.scrollToItem(index) }
            val section = letters.indexOf(letters[index])
            (section != lastSection).also { lastSection = section }
        }
    }
    DisposableEffect(strip, FastScrollStripDisposeOrBounds(strip, 0) as DisposableEffectScope.() -> DisposableEffectResult)
    Column(modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).testTag("drawer")) {
        // Every edit of the query goes to actions.setQuery.
        CommonSearchBar(state.query, actions::setQuery, Modifier, "Search apps", PaddingValues(16.dp, 8.dp))
        // A null workPaused hides the row. The switch shows on while work apps are not paused, and
        // flipping it asks for the opposite pause state.
        state.workPaused?.let { paused ->
            SettingsSwitchRow("Work apps", !paused, { actions.setWorkPaused(!it) })
        }
        PredictionsRow(state, actions, draggable)
        // This box takes the height left under the rows above, and its maxHeight drives the
        // bubble's travel.
        BoxWithConstraints(Modifier.weight(1f).fillMaxWidth()) {
            // The 24 dp end padding keeps grid items clear of the 24 dp strip drawn over the right
            // edge.
            LazyVerticalGrid(
                GridCells.Adaptive(80.dp),
                Modifier.fillMaxSize().padding(end = 24.dp).testTag("drawer_grid"),
                state = gridState,
                content = DrawerGridItemsOverlayOrSheetState(state.apps, state, actions, draggable) as LazyGridScope.() -> Unit,
            )
            // The spinner overlays the grid while loading, and the grid still shows whatever apps
            // are present.
            if (state.loading) CircularProgressIndicator(Modifier.align(Alignment.Center))
            Box(
                Modifier.align(Alignment.CenterEnd).fillMaxHeight().width(24.dp)
                    .onAppWindowBounds(FastScrollStripDisposeOrBounds(strip, 1) as (Rect) -> Unit)
                    .drawBehind(FastScrollThumbDraw(strip, gridState, MaterialTheme.colorScheme.onSurface) as DrawScope.() -> Unit)
                    .testTag("fast_scroll"),
            )
            // active is read once so the null check and the offset use the same value.
            val active = strip.active
            if (active != null) {
                // For example, with maxHeight 600 dp and active 0.5, the bubble sits 272 dp from
                // the top.
                val travel = maxHeight - 56.dp
                Box(Modifier.align(Alignment.TopEnd).padding(end = 32.dp).offset(y = travel * active)) {
                    LetterBubble(letters, active)
                }
            }
        }
    }
}

/** The fast-scroll letter of [label]: its first letter upper-cased, or # when it starts otherwise. */
internal fun sectionOf(label: String): String {
    // Leading whitespace is skipped, so a blank label also gives #. A label starting with a digit
    // gives # too, and a lower-case accented letter is upper-cased.
    val first = label.trimStart().firstOrNull() ?: return "#"
    return if (first.isLetter()) first.uppercaseChar().toString() else "#"
}

/** Runs [content] in [composer] with the [changed] flags, as a restart lambda runs its composable. */
@Suppress("UNCHECKED_CAST")
internal fun composeIn(composer: Composer, changed: Int, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit).invoke(composer, changed)
}
