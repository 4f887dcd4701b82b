/*
 * Supplies home-screen bitmaps through the composition local. Each one is fetched on request by
 * passing a ComponentKey and a loader lambda to model.iconCache.get. App icons are keyed by
 * activity, shortcut icons by a ComponentName whose class is '#' plus the shortcut id, and widget
 * previews by the provider component, each with its profile serial. Users come from
 * appsMonitor.userFor, so an unknown serial resolves to this user.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.calrivik.launcher.platform

import android.content.ComponentName
import android.content.pm.LauncherApps
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.graphics.ImageBitmap

/** [LauncherUiContractKt.LocalIconLoader], typed for Kotlin callers. */
val LocalIconLoader: ProvidableCompositionLocal<IconLoader>
    get() = LauncherUiContractKt.LocalIconLoader as ProvidableCompositionLocal<IconLoader>

/**
 * The icons the home screen draws: app icons through LauncherApps (the PackageManager's when the
 * activity is not a launcher one), shortcut icons and widget previews, all baked by the model's
 * [IconCache].
 */
class LauncherIconLoader(private val model: LauncherViewModel) : IconLoader {
    private val app = model.application
    private val launcherApps = app.getSystemService(LauncherApps::class.java)!!
    // Read once at construction; every loader fetches drawables at this density.
    private val density = app.resources.displayMetrics.densityDpi

    override fun appIcon(key: ComponentKey): ImageBitmap? = model.iconCache.get(key) {
        val user = model.appsMonitor.userFor(key.profileSerial)
        launcherApps.getActivityList(key.componentName.packageName, user)
            .firstOrNull { it.componentName == key.componentName }?.getIcon(density)
            ?: runCatching { app.packageManager.getActivityIcon(key.componentName) }.getOrNull()
            ?: app.packageManager.getApplicationIcon(key.componentName.packageName)
    }

    override fun shortcutIcon(packageName: String, shortcutId: String, profileSerial: Long): ImageBitmap? {
        val user = model.appsMonitor.userFor(profileSerial)
        // The shortcut lookup runs before the cache call on every request. It gives null when the
        // shortcut is not among those the monitor returns, including when shortcuts cannot be
        // read.
        val shortcut = model.appsMonitor.shortcuts(packageName, user).firstOrNull { it.id == shortcutId }
            ?: return null
        // The '#' class keeps shortcut keys apart from activity keys in the same package: shortcut
        // 'compose' is keyed as ('pkg', '#compose').
        return model.iconCache.get(ComponentKey(ComponentName(packageName, "#$shortcutId"), profileSerial)) {
            launcherApps.getShortcutIconDrawable(shortcut, density)
        }
    }

    override fun widgetPreview(profileSerial: Long, className: String): ImageBitmap? {
        // className holds a flattened provider component; a string that does not parse gives null.
        val provider = ComponentName.unflattenFromString(className) ?: return null
        val user = model.appsMonitor.userFor(profileSerial)
        val info = model.widgets.stack.getInstalledProvidersForProfile(user).firstOrNull { it.provider == provider }
            ?: return null
        return model.iconCache.get(ComponentKey(provider, profileSerial)) {
            // Falls back to the provider's icon when the provider has no preview image.
            info.loadPreviewImage(app, density) ?: info.loadIcon(app, density)
        }
    }
}
