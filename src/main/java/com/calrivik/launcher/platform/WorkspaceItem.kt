package com.calrivik.launcher.platform

import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.LauncherItemType

/**
 * A workspace entry. Folder children are carried inline.
 */
data class WorkspaceItem(
    val id: Long,
    val type: LauncherItemType,
    val label: String,
    val screen: Int,
    val container: ContainerRef,
    val rect: CellRect,
    val rank: Int,
    val key: ComponentKey?,
    val shortcutId: String?,
    val appWidgetId: Int?,
    val appWidgetProvider: String?,
    val hidden: Boolean,
    val canUninstall: Boolean,
    val children: List<WorkspaceItem>,
)
