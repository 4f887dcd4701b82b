/*
 * Lays items out on the home grid and draws the icons that fill its cells. CellLayout measures
 * each child to a whole number of cells, using the parent data the child carries, and places it at
 * its cell's pixel corner. It reports the cell size through onMetrics on every measure pass. The
 * icon composables load bitmaps through LocalIconLoader, cache them with remember, and share
 * IconWithLabel and Label so that every kind of item gets the same size, corners and caption.
 */
@file:JvmName("DropBarKt")
@file:JvmMultifileClass

package com.calrivik.launcher.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.LocalIconLoader
import com.calrivik.launcher.platform.WorkspaceItem

/** Size of an icon at scale 1. */
private val IconSize = 48.dp

/** A [CellLayout] filling the space it is given: the workspace page's grid. */
@Composable
fun CellGrid(spec: GridSpec, modifier: Modifier, onMetrics: (CellMetrics) -> Unit, content: @Composable () -> Unit) {
    CellLayout(spec, modifier, onMetrics, content)
}

/**
 * Lays its children out on a grid of [spec]'s columns and rows, each at the [CellParentData] rect
 * it carries; a child without one takes the whole grid. [onMetrics] hears the cell size in pixels.
 */
@Composable
fun CellLayout(spec: GridSpec, modifier: Modifier, onMetrics: (CellMetrics) -> Unit, content: @Composable () -> Unit) {
    Layout(content, modifier) { measurables, constraints ->
        val width = constraints.maxWidth
        val height = constraints.maxHeight
        // This is integer division, and coerceAtLeast keeps a zero count from dividing by zero.
        // For example, 1000 px over 3 columns gives 333 px cells and leaves 1 px unused at the
        // right edge.
        val cellWidth = width / spec.columns.coerceAtLeast(1)
        val cellHeight = height / spec.rows.coerceAtLeast(1)
        // Runs on each measure pass before any child is measured, so callers hear the cell size
        // even when the grid is empty.
        onMetrics(CellMetrics(spec.columns, spec.rows, cellWidth, cellHeight))
        val placeables = measurables.map { measurable ->
            val rect = (measurable.parentData as? CellParentData)?.rect
            // A rect with spanX 2 and 270 px cells gets exactly 540 px. A child with no rect gets
            // the full width and height, and is later placed at (0, 0).
            val w = rect?.let { it.spanX * cellWidth } ?: width
            val h = rect?.let { it.spanY * cellHeight } ?: height
            // coerceAtLeast(0) keeps the fixed constraints valid when a span is zero or negative.
            measurable.measure(Constraints.fixed(w.coerceAtLeast(0), h.coerceAtLeast(0))) to rect
        }
        // The layout always takes the full maximum size, whatever area its children cover.
        layout(width, height) {
            for ((placeable, rect) in placeables) {
                placeable.place((rect?.cellX ?: 0) * cellWidth, (rect?.cellY ?: 0) * cellHeight)
            }
        }
    }
}

/** An app on the home screen: its icon at [scale], with its label under it when [showLabel]. */
@Composable
fun LauncherItemIcon(item: WorkspaceItem, modifier: Modifier, scale: Float, showLabel: Boolean) {
    val loader = LocalIconLoader.current
    val key = item.key
    // The icon is loaded once per key. A null key yields no icon, and IconWithLabel then shows a
    // placeholder.
    val icon = remember(key) { key?.let { loader.appIcon(it) } }
    IconWithLabel(icon, item.label, modifier, scale, showLabel)
}

/** A pinned shortcut: the shortcut's own icon, else its app's icon. */
@Composable
fun ShortcutIcon(item: WorkspaceItem, modifier: Modifier, scale: Float, showLabel: Boolean) {
    val loader = LocalIconLoader.current
    val key = item.key
    val icon = remember(key, item.shortcutId) {
        // The Elvis operator applies to the whole shortcut lookup: when there is no shortcutId, or
        // when shortcutIcon returns null, the app icon for the same key is used.
        key?.let { k -> item.shortcutId?.let { loader.shortcutIcon(k.componentName.packageName, it, k.profileSerial) } ?: loader.appIcon(k) }
    }
    IconWithLabel(icon, item.label, modifier, scale, showLabel)
}

/** A folder: up to four of its children's icons on a round plate. */
@Composable
fun FolderIcon(item: WorkspaceItem, modifier: Modifier, scale: Float, showLabel: Boolean) {
    val loader = LocalIconLoader.current
    // Recomputed only when the children list changes. A child without a key gives a null slot.
    val previews = remember(item.children) {
        item.children.take(4).map { child -> child.key?.let { loader.appIcon(it) } }
    }
    Column(modifier.padding(2.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(
            Modifier.size(IconSize * scale).clip(CircleShape).background(MaterialTheme.colorScheme.surfaceVariant),
        ) {
            // At scale 1 the plate is 48 dp and the padding is 6 dp, leaving 36 dp inside, so each
            // preview is 18 dp square.
            Layout({
                for (preview in previews) {
                    // A Spacer fills a null slot so that later previews keep their positions.
                    if (preview != null) Image(preview, null) else Spacer(Modifier)
                }
            }, Modifier.padding(IconSize * scale / 8)) { measurables, constraints ->
                val half = constraints.maxWidth / 2
                val placeables = measurables.map { it.measure(Constraints.fixed(half, half)) }
                layout(constraints.maxWidth, constraints.maxHeight) {
                    // Places previews two by two: index 0 at (0, 0), 1 at (half, 0), 2 at (0,
                    // half) and 3 at (half, half).
                    placeables.forEachIndexed { index, placeable -> placeable.place(index % 2 * half, index / 2 * half) }
                }
            }
        }
        if (showLabel) Label(item.label)
    }
}

@Composable
private fun IconWithLabel(icon: ImageBitmap?, label: String, modifier: Modifier, scale: Float, showLabel: Boolean) {
    Column(modifier.padding(2.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        val iconModifier = Modifier.size(IconSize * scale).clip(RoundedCornerShape(12.dp))
        if (icon != null) {
            Image(icon, label, iconModifier)
        } else {
            // The placeholder has the same size and clip as a loaded icon, so items line up
            // whether or not a bitmap loaded.
            Box(iconModifier.background(MaterialTheme.colorScheme.secondaryContainer))
        }
        if (showLabel) Label(label)
    }
}

@Composable
private fun Label(label: String) {
    Spacer(Modifier.height(2.dp))
    // A label longer than one line is cut off with an ellipsis.
    Text(
        label,
        style = MaterialTheme.typography.labelMedium.copy(fontSize = 12.sp),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        textAlign = TextAlign.Center,
    )
}

/** The icon composable for [item]'s type; widgets are drawn by their host view, not here. */
@Composable
fun ItemIcon(item: WorkspaceItem, modifier: Modifier, scale: Float, showLabel: Boolean) {
    // Every type other than FOLDER and DEEP_SHORTCUT falls through to LauncherItemIcon, including
    // a widget item if one is passed in.
    when (item.type) {
        LauncherItemType.FOLDER -> FolderIcon(item, modifier, scale, showLabel)
        LauncherItemType.DEEP_SHORTCUT -> ShortcutIcon(item, modifier, scale, showLabel)
        else -> LauncherItemIcon(item, modifier, scale, showLabel)
    }
}
