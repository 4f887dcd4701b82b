/*
 * Builds the settings screen. SettingsContent fills AppScaffold with a pinned top bar titled
 * "Settings" and a body from SettingsColumnContent. settingsMenuContent renders the wallpaper and
 * default-home rows. SettingsContent never calls onBack itself; it only hands it on to
 * SettingsColumnContent.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.calrivik.launcher.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.SettingsUiState
import com.calrivik.library.ui.AppBarAlignment
import com.calrivik.library.ui.AppBarSize
import com.calrivik.library.ui.AppScaffold
import com.calrivik.library.ui.SettingsRow

/** The settings screen: a top bar whose arrow runs [onNavigateUp], over the scrolling sections. */
@Composable
fun SettingsContent(
    state: SettingsUiState,
    model: LauncherViewModel,
    onBack: () -> Unit,
    onNavigateUp: () -> Unit,
) {
    // On each composition of the body, the body lambda calls SettingsColumnContent to get a
    // function, then applies that function to the scaffold's argument. pinnedScrollBehavior is
    // created in this composition and passed in.
    AppScaffold(
        Modifier,
        onNavigateUp,
        AppBarAlignment.Start,
        AppBarSize.Small,
        { SettingsColumnContent(model, onBack, state)(it) },
        TopAppBarDefaults.pinnedScrollBehavior(),
        { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") },
        {},
        {},
        { Text("Settings") },
    )
}

/** The first section: the wallpaper chooser (back home afterwards, to see it) and the default-home request. */
@Composable
fun settingsMenuContent(model: LauncherViewModel, onBack: () -> Unit, state: SettingsUiState) {
    // Both calls run in one click: the picker is requested first, and then onBack runs.
    SettingsRow(
        "Wallpaper",
        value = "Choose the picture behind the home screen",
        onClick = {
            model.pickWallpaper()
            onBack()
        },
        icon = { Icon(Icons.Default.Star, contentDescription = null) },
    )
    // The subtitle follows state.isDefaultHome on each composition. The click goes straight to
    // requestDefaultHome through a bound reference.
    SettingsRow(
        "Default home app",
        value = if (state.isDefaultHome) "This launcher is the home app" else "Make this launcher the home app",
        onClick = model::requestDefaultHome,
        icon = { Icon(Icons.Default.Home, contentDescription = null) },
    )
}
