/*
 * Builds the popup menu for a long press on the workspace: a 200 dp card holding four rows, each
 * pairing a label, an icon and a callback. OptionRow adapts each callback, which returns Any?, to
 * the click handler that the menu item takes.
 */
package com.calrivik.launcher.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.PopupPlacement
import com.calrivik.library.ui.DropdownMenuItem

/**
 * The options of a long press on empty workspace ([item] is null there): Widgets
 * ([onRemoveClick]), Wallpaper ([onDismiss]), Settings ([onPropertiesClick]) and Apps
 * ([onDragClick]). Each closes the popup before it acts. The panel grows out of the pressed point
 * at [placement] as [enterProgress] goes from 0 to 1.
 */
@Composable
fun WorkspaceOptionsContent(
    item: WorkspaceItem?,
    placement: PopupPlacement,
    enterProgress: () -> Float,
    onPropertiesClick: () -> Any?,
    onRemoveClick: () -> Any?,
    onDragClick: () -> Any?,
    onDismiss: () -> Any?,
) {
    PopupCard(Modifier.width(200.dp), placement, enterProgress) {
        Column(Modifier.padding(vertical = 8.dp)) {
            // Rows appear top to bottom in call order. The pairing of label and callback is fixed
            // only here, and all four callbacks share one type, so swapping arguments changes what
            // a row does without any type error.
            OptionRow("Widgets", Icons.Filled.Add, onRemoveClick)
            OptionRow("Wallpaper", Icons.Filled.Face, onDismiss)
            OptionRow("Settings", Icons.Filled.Settings, onPropertiesClick)
            OptionRow("Apps", Icons.Filled.Menu, onDragClick)
        }
    }
}

@Composable
private fun OptionRow(label: String, icon: ImageVector, onClick: () -> Any?) {
    // The click lambda discards the callback's result. The icon gets a null content description
    // because the row's text already names the option.
    DropdownMenuItem(
        text = { Text(label) },
        onClick = { onClick() },
        modifier = Modifier,
        leadingIcon = { Icon(icon, null) },
        enabled = true,
        contentPadding = MenuDefaults.DropdownMenuItemContentPadding,
    )
}
