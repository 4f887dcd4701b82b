/*
 * Dispatches on classId between two home page callbacks that share the view model's state. Branch
 * 0 takes a workspace item id, matches it against both the saved items and the live home state,
 * and writes the result to the item menu state, always returning Unit. Any other classId takes an
 * app widget id and returns a host view from the widget registry, or null.
 */
package com.calrivik.launcher.ui

import android.app.Application
import android.appwidget.AppWidgetManager

import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.ItemMenuUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.LauncherWidgetHost
import com.calrivik.launcher.platform.ShortcutEntry

import java.util.Objects

/**
 * Home page callback bound to a [LauncherViewModel]. With [classId] 0 it opens the item menu
 * for a workspace item id; otherwise it builds the host view for an app widget id.
 */
class HomePageViewModelFunction(
    val model: LauncherViewModel,
    val classId: Byte,
) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? = when (classId.toInt()) {
        0 -> {
            // A non-Long argument throws ClassCastException here.
            val id = obj as Long
            val menuState = model._itemMenu;     val homeState = model._home
            val monitor = model.appsMonitor;     val savedItems = model.savedItems
            val saved = savedItems.find { it.id == id }
            val allItems = homeState.value.pages.values.flatten() + homeState.value.hotseat
            // Children are added one level deep, so an item inside a folder is still found.
            val all = allItems + allItems.flatMap { it.children }
            val item = all.find { it.id == id }
            // The menu is filled only when the id appears in both the saved items and the home
            // state; otherwise it is reset to the default state.
            menuState.value = if (saved != null && item != null) {
                val key = item.key
                val component = key?.let { monitor.entryFor(it.componentName, it.profileSerial) }
                val shortcuts = if (key != null && item.type == LauncherItemType.APPLICATION) run {
                    val user = monitor.userFor(key.profileSerial)
                    // Drops the pinned shortcut that this item itself represents; shortcuts with
                    // neither label are skipped.
                    monitor.shortcuts(key.componentName.packageName, user).filterNot { shortcut ->
                        shortcut.isPinned && shortcut.id == item.shortcutId
                    }.mapNotNull { shortcut ->
                        (shortcut.shortLabel ?: shortcut.longLabel)?.toString()?.let { label ->
                            ShortcutEntry(Objects.requireNonNull(shortcut.id), label,
                                Objects.requireNonNull(shortcut.`package`), key.profileSerial)
                        }
                    }
                } else emptyList()
                // The flag is true only for a resolved, non-work-profile, non-system component.
                ItemMenuUiState(item, shortcuts,
                    component != null && !component.isWorkProfile && !model.isSystemApp(component))
            } else ItemMenuUiState()
            Unit
        }
        else -> {
            val appWidgetId = obj as Int
            val widgetRegistry = model.widgets
            // Any failure in looking up the widget info or creating the view yields null instead
            // of throwing.
            runCatching { (widgetRegistry.stack as AppWidgetManager).getAppWidgetInfo(appWidgetId) }.getOrNull()?.let { info ->
                runCatching {
                    (widgetRegistry.current as LauncherWidgetHost)
                        .createView(widgetRegistry.root as Application, appWidgetId, info)
                }.getOrNull()
            }
        }
    }
}
