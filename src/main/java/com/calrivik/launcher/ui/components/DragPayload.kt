package com.calrivik.launcher.ui.components

import androidx.compose.ui.geometry.Rect
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.ComponentKey
import com.calrivik.launcher.platform.ShortcutEntry

/** What's being dragged. */
data class DragPayload(
    val itemId: Long?,
    val type: LauncherItemType,
    val label: String,
    val key: ComponentKey? = null,
    val shortcut: ShortcutEntry? = null,
    val canUninstall: Boolean = false,
    /** AppWidgetHost id of the dragged widget, if any. */
    val appWidgetId: Int? = null,
    val rect: CellRect,
    val origin: ContainerRef = ContainerRef.Desktop,
    val originScreen: Int = 0,
    /** Bounds of the source tile. */
    val sourceBounds: Rect,
)
