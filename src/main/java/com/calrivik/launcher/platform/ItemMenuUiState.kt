package com.calrivik.launcher.platform

/** What an item's long-press menu needs: the app's launcher shortcuts, whether it can be
 *  uninstalled, and the resolved item. */
data class ItemMenuUiState(
    val item: WorkspaceItem?,
    val shortcuts: List<ShortcutEntry>,
    val canUninstall: Boolean,
) {
    /**
     * Empty menu state with no item, no shortcuts, and uninstall not offered.
     */
    constructor() : this(item = null, shortcuts = emptyList(), canUninstall = false)
}
