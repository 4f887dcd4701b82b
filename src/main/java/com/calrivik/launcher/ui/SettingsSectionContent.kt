/*
 * Draws the rows of one settings section: grid size pickers when kind is 0, and label and icon
 * size controls for any other value. Each row reads its shown value from the SettingsUiState it
 * was given and sends user changes to a LauncherViewModel method reference. The values on screen
 * change only when a new state is passed in and this content is composed again.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.SettingsUiState
import com.calrivik.library.ui.Slider
import com.calrivik.library.ui.SettingsRow
import com.calrivik.library.ui.SettingsSelectRow
import com.calrivik.library.ui.SettingsSwitchRow

class SettingsSectionContent(
    private val state: SettingsUiState,
    private val model: LauncherViewModel,
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Any kind other than 0, not only 1, falls through to the icon controls.
        when (kind) {
            0 -> {
                // Options are formatted with a string template, so an option 4 is shown as "4".
                SettingsSelectRow(
                        "Columns",
                        state.columns,
                        LauncherViewModel.COLUMN_OPTIONS,
                        { "$it" },
                        model::setColumns,
                        icon = { Icon(Icons.Default.Menu, contentDescription = null) }
                )
                SettingsSelectRow(
                        "Rows",
                        state.rows,
                        LauncherViewModel.ROW_OPTIONS,
                        { "$it" },
                        model::setRows
                )
                // The favourites count reuses the column options list, so it offers the same
                // choices as Columns.
                SettingsSelectRow(
                        "Favourites row",
                        state.hotseatSlots,
                        LauncherViewModel.COLUMN_OPTIONS,
                        { "$it" },
                        model::setHotseatSlots,
                        description = "Icons in the row at the bottom"
                )
            }
            else -> {
                SettingsSwitchRow(
                    "Show labels",
                    state.showLabels,
                    model::setShowLabels,
                    description = "App names under icons on the home screen",
                    icon = { Icon(Icons.Default.Info, contentDescription = null) },
                )
                // The label truncates toward zero: an iconScale of 1.2 gives 120%, but a float
                // just below it, such as 1.1999, gives 119%.
                SettingsRow(
                    "Icon size",
                    value = "${(state.iconScale * 100).toInt()}%",
                )
                // The range 0.8 to 1.4 shows in the label above as 80% to 140%; every value change
                // goes straight to setIconScale.
                Slider(
                    value = state.iconScale,
                    onValueChange = model::setIconScale,
                    valueRange = 0.8f..1.4f,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 4.dp),
                )
            }
        }
    }
}
