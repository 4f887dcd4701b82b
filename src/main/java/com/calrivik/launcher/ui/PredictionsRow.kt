/*
 * Draws predicted apps in one equal-width row above the drawer grid, followed by a divider. A
 * composer-taking overload is used when the row restarts.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerUiState

/**
 * The most launched apps, most launched first, above the drawer grid. It is hidden while a
 * search is typed or when nothing was launched yet.
 */
@Composable
fun PredictionsRow(state: DrawerUiState, actions: DrawerActions, draggable: Boolean) {
    // The divider is skipped too, so a hidden row leaves neither cells nor a line behind.
    if (state.query.isNotEmpty() || state.predictions.isEmpty()) return
    Row(Modifier.fillMaxWidth().padding(end = 24.dp).testTag("predictions")) {
        for (app in state.predictions) {
            // weight(1f) splits the row evenly. With four predictions, each cell gets a quarter of
            // the width left after the 24 dp end padding.
            DrawerCell(app, state, actions, draggable, Modifier.weight(1f))
        }
    }
    HorizontalDivider(Modifier.padding(horizontal = 16.dp))
}

/** [PredictionsRow] run in [composer], for its restart lambda. */
@JvmName("PredictionsRowIn")
fun PredictionsRow(state: DrawerUiState, actions: DrawerActions, draggable: Boolean, composer: Composer, changed: Int) =
    composeIn(composer, changed) { PredictionsRow(state, actions, draggable) }
