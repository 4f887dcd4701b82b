/*
 * Renders the launcher settings screen as one scrollable column: a top section from
 * settingsMenuContent, then a "Grid" section and an "Icons" section, with dividers between them.
 * Each titled section gets its rows from a SettingsSectionContent chosen by kind 0 or 1. The same
 * model and state are passed unchanged to every section, and onBack goes only to the top menu.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.SettingsUiState
import com.calrivik.library.ui.SettingsDivider
import com.calrivik.library.ui.SettingsSection

/**
 * Implements the composable function type, so an instance can be passed straight in as scaffold
 * content and receives the scaffold's inner padding.
 */
class SettingsColumnContent(
    private val model: LauncherViewModel,
    private val onBack: () -> Unit,
    private val state: SettingsUiState,
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(it: PaddingValues) {
        // Padding comes before verticalScroll, so the insets stay fixed and only the content
        // inside them scrolls; rememberScrollState keeps the scroll position across
        // recompositions.
        Column(
            Modifier
                .fillMaxSize()
                .padding(it)
                .verticalScroll(rememberScrollState())
        ) {
            SettingsSection {
                settingsMenuContent(
                    model = model,
                    onBack = onBack,
                    state = state
                )
            }
            SettingsDivider()
            SettingsSection("Grid") {
                // The trailing () invokes the new object at once, inside the section's composable
                // scope.
                SettingsSectionContent(
                    kind = 0,
                    state = state,
                    model = model
                )()
            }
            SettingsDivider()
            SettingsSection("Icons") {
                SettingsSectionContent(
                    kind = 1,
                    state = state,
                    model = model
                )()
            }
        }
    }
}
