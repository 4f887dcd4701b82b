/*
 * Draws one drawer app and makes it a drag source. The icon comes from the composition's
 * IconLoader. The cell's window rect is kept in state and, when draggable, is registered in the
 * drag controller's sources under a per-cell key together with a builder for the payload; that
 * entry is removed when the effect is disposed. A tap runs BottomSheetKtLambda0 with the actions,
 * the app and the rect state. The second overload runs the cell against an explicit composer
 * through composeIn, for the grid's item content.
 */
package com.calrivik.launcher.ui

import androidx.compose.material3.BottomSheetKtLambda0
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerApp
import com.calrivik.launcher.platform.DrawerUiState
import com.calrivik.launcher.platform.IconLoader
import com.calrivik.launcher.platform.LauncherUiContractKt
import com.calrivik.launcher.ui.components.DragPayload
import com.calrivik.launcher.ui.components.LocalLauncherDrag
import com.calrivik.launcher.ui.components.onAppWindowBounds

/**
 * One app of the drawer: its icon, marked when it is a work app, and its label when labels are
 * shown. A tap launches it from its window bounds; when [draggable], a long-press picks it up
 * through the drag controller, to be placed on home.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun DrawerCell(
    app: DrawerApp,
    state: DrawerUiState,
    actions: DrawerActions,
    draggable: Boolean,
    modifier: Modifier = Modifier,
    onLaunched: (() -> Unit)? = null,
) {
    // The composition local is cast to IconLoader, and its current value is read on each
    // composition.
    val icons = (LauncherUiContractKt.LocalIconLoader as CompositionLocal<IconLoader>).current
    // The icon is loaded once per loader and app key. A null icon shows a placeholder circle
    // instead.
    val icon = remember(icons, app.key) { icons.appIcon(app.key) }
    // This holds the last reported window rect and is Rect.Zero until the first layout report.
    val bounds = remember { mutableStateOf(Rect.Zero) }
    val controller = LocalLauncherDrag.current
    // Each cell is its own drag source, so an app shown twice (predictions and grid) is two.
    val sourceKey = remember { Any() }
    // When draggable or the controller changes, the old entry is removed. After draggable turns
    // false, nothing registers it again.
    DisposableEffect(controller, draggable) {
        onDispose { controller.sources.remove(sourceKey) }
    }
    // For example, an icon scale of 1.25 gives a 60 dp icon.
    val iconSize = 48.dp * state.iconScale
    Column(
        modifier
            .onAppWindowBounds { rect ->
                bounds.value = rect
                // This runs on every bounds report and replaces this key's entry, so the
                // registered rect stays current.
                if (draggable) {
                    controller.sources[sourceKey] = rect to {
                        // The payload is built only when a drag starts, so sourceBounds is the
                        // latest rect. With no item id and a key set, a desktop drop takes the
                        // addPendingToHome path.
                        DragPayload(
                            itemId = null, type = LauncherItemType.APPLICATION, label = app.label, key = app.key,
                            rect = CellRect(0, 0, 1, 1), sourceBounds = bounds.value,
                        )
                    }
                }
            }
            .clickable {
                BottomSheetKtLambda0(actions, app, bounds, 11).invoke()
                // onLaunched runs only when given, after the launch action.
                onLaunched?.invoke()
            }
            .padding(vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box {
            if (icon != null) {
                Image(icon, contentDescription = null, modifier = Modifier.size(iconSize).testTag("app_icon"))
            } else {
                // The placeholder is the same size as the icon, so the cell keeps its layout while
                // the icon is missing.
                Box(Modifier.size(iconSize).background(MaterialTheme.colorScheme.surfaceVariant, CircleShape))
            }
            if (app.isWorkProfile) {
                Icon(
                    Icons.Filled.AccountCircle, contentDescription = "Work app",
                    modifier = Modifier.align(Alignment.BottomEnd).size(16.dp)
                        .background(MaterialTheme.colorScheme.primaryContainer, CircleShape),
                )
            }
        }
        if (state.showLabels) {
            Text(
                app.label, maxLines = 1, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall, modifier = Modifier.padding(top = 4.dp, start = 4.dp, end = 4.dp),
            )
        }
    }
}

/** [DrawerCell] run in [composer], for the grid's item content. */
@JvmName("DrawerCellIn")
fun DrawerCell(
    app: DrawerApp, state: DrawerUiState, actions: DrawerActions, draggable: Boolean,
    modifier: Modifier?, onLaunched: (() -> Unit)?, composer: Composer, changed: Int, default: Int,
) = composeIn(composer, changed) {
    // A null modifier falls back to the empty Modifier.
    DrawerCell(app, state, actions, draggable, modifier ?: Modifier, onLaunched)
}
