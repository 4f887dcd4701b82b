/*
 * Draws a full-screen widget chooser from a WidgetPickerUiState snapshot and sends user events
 * back only through WidgetPickerActions, so state flows in and callbacks flow out. The groups are
 * flattened into one lazy column in which each group adds a header item followed by one row per
 * widget. Each row loads its preview image asynchronously from the icon loader provided through
 * composition. Nothing is composed while the state is closed, and the unchecked casts suppressed
 * here are the callback, list and loader casts below.
 */
@file:Suppress("UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.datastore.core.loadWidgetPreview
import androidx.room.InvalidationTrackerImplementation1
import androidx.room.RoomDatabaseCloseBarrier1
import com.calrivik.launcher.platform.IconLoader
import com.calrivik.launcher.platform.LauncherUiContractKt
import com.calrivik.launcher.platform.WidgetEntry
import com.calrivik.launcher.platform.WidgetPickerActions
import com.calrivik.launcher.platform.WidgetPickerUiState
import com.calrivik.library.ui.CommonSearchBar

/**
 * The widget picker, shown while [state] is open: a search field, then the widgets of
 * [WidgetPickerUiState.groups] under their app's name. Picking one adds it through [actions].
 */
@Composable
fun WidgetPicker(state: WidgetPickerUiState, actions: WidgetPickerActions, modifier: Modifier = Modifier) {
    // Returning before any remember means the remembered callbacks leave the composition while the
    // picker is closed and are created again when it reopens.
    if (!state.open) return
    // Keyed on actions, so the same callback instances survive recompositions until a different
    // actions object is passed in.
    val onQueryChange = remember(actions) {
        // Built from actions and the setWidgetQuery name and signature, then used as a plain
        // (String) -> Unit that the search field below calls on each edit.
        InvalidationTrackerImplementation1(1, actions, WidgetPickerActions::class.java, "setWidgetQuery",
            "setWidgetQuery(Ljava/lang/String;)V", 0, 15) as (String) -> Unit
    }
    val onClose = remember(actions) { RoomDatabaseCloseBarrier1(actions) }
    Surface(modifier.fillMaxSize().semantics { paneTitle = "Widgets" }) {
        Column(Modifier.systemBarsPadding()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Widgets", Modifier.weight(1f).padding(start = 16.dp), style = MaterialTheme.typography.titleLarge)
                IconButton(onClick = { onClose() }) { Icon(Icons.Default.Close, "Close") }
            }
            CommonSearchBar(state.query, onQueryChange, Modifier, "Search widgets", PaddingValues(horizontal = 16.dp, vertical = 8.dp))
            // The spinner sits above the list rather than replacing it, so groups already present
            // stay visible while loading.
            if (state.loading) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(16.dp))
            LazyColumn(Modifier.fillMaxSize()) {
                for (group in state.groups) {
                    // Header keys come from appLabel, so appLabels must be distinct across groups
                    // to meet LazyColumn's unique-key rule; the "app:" prefix keeps header keys
                    // apart from widget keys.
                    item(key = "app:" + group.appLabel) {
                        Text(group.appLabel, Modifier.padding(start = 16.dp, top = 16.dp, bottom = 4.dp),
                            color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleSmall)
                    }
                    // The key pairs provider with profileSerial, so one provider installed in two
                    // profiles gives two rows, for example "p/0" and "p/10"; every pair must be
                    // unique across all groups.
                    items(group.widgets as List<WidgetEntry>, key = { "${it.provider}/${it.profileSerial}" }) { entry ->
                        WidgetPickerRow(entry) { actions.addWidget(entry) }
                    }
                }
            }
        }
    }
}

/** One widget: its preview, label, size in cells and description. */
@Composable
private fun WidgetPickerRow(entry: WidgetEntry, onClick: () -> Unit) {
    val loader = (LauncherUiContractKt.LocalIconLoader as CompositionLocal<IconLoader>).current
    // Starts as null and restarts its producer whenever entry or loader changes; until the load
    // finishes, or when it yields null, the row shows an empty 56 dp slot.
    val preview by produceState<ImageBitmap?>(null, entry, loader) { value = loader.loadWidgetPreview(entry) as ImageBitmap? }
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Copied into a local so the null check below can smart-cast the delegated property.
        val image = preview
        // The spacer matches the image's 56 dp size, so labels stay aligned whether or not a
        // preview exists.
        if (image != null) Image(image, null, Modifier.size(56.dp)) else Spacer(Modifier.size(56.dp))
        Spacer(Modifier.width(16.dp))
        Column {
            Text(entry.label, style = MaterialTheme.typography.bodyLarge)
            // Shows the cell span, for example "4 × 2" for spanX 4 and spanY 2.
            Text("${entry.spanX} × ${entry.spanY}", style = MaterialTheme.typography.bodySmall)
            // An empty description adds no line, so such a row has only the label and span lines.
            if (entry.description.isNotEmpty()) Text(entry.description, style = MaterialTheme.typography.bodySmall)
        }
    }
}
