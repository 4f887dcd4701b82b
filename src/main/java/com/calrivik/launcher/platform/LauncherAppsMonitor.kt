/*
 * Keeps a sorted snapshot of launchable activities for every profile of the current user in a
 * StateFlow. The whole list is rebuilt on each LauncherApps package event, and onChange is then
 * told which package changed. The class also resolves stored profile serials to users and queries
 * app shortcuts for callers such as the icon loader. The constructor loads the list and registers
 * the callback, and close must be called to unregister it.
 */
package com.calrivik.launcher.platform

import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.ShortcutInfo
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.UserHandle
import android.os.UserManager

import com.calrivik.launcher.domain.PackageKey

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The launchable apps of every profile of this user, kept current by a LauncherApps callback.
 * After each refresh [onChange] gets the changed package, or null when several packages changed.
 */
class LauncherAppsMonitor(
    context: Context,
    private val onChange: (PackageKey?) -> Any?,
) {
    /**
     * Both services are fetched once at construction and reused for every refresh and lookup.
     */
    private val launcherApps = context.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
    private val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager

    /**
     * The list is replaced, never mutated, so collectors see each rebuilt list as a new value.
     */
    private val _apps = MutableStateFlow(emptyList<AppEntry>())

    /** Sorted by label, ignoring case. */
    val apps: StateFlow<List<AppEntry>> = _apps

    private val callback = object : LauncherApps.Callback() {
        override fun onPackageRemoved(packageName: String, user: UserHandle) = changed(packageName, user)

        override fun onPackageAdded(packageName: String, user: UserHandle) = changed(packageName, user)

        override fun onPackageChanged(packageName: String, user: UserHandle) = changed(packageName, user)

        // Batch events cover several packages, so they report null instead of a single key.
        override fun onPackagesAvailable(packageNames: Array<out String>, user: UserHandle, replacing: Boolean) =
            changed(null, user)

        override fun onPackagesUnavailable(packageNames: Array<out String>, user: UserHandle, replacing: Boolean) =
            changed(null, user)
    }

    init {
        // Loading before registering fills apps before any event can arrive; events are delivered
        // on the main thread.
        refresh()
        launcherApps.registerCallback(callback, Handler(Looper.getMainLooper()))
    }

    private fun changed(packageName: String?, user: UserHandle) {
        // The list is refreshed first, so onChange already sees the updated apps.
        refresh()
        // The key pairs the profile's serial number with the package name, the same serial form
        // the item rows store.
        onChange(packageName?.let { PackageKey(userManager.getSerialNumberForUser(user), it) })
    }

    private fun refresh() {
        val self = Process.myUserHandle()
        // An entry is marked as another profile's when its user differs from this process's user.
        // The label sort runs after all profiles are merged, so 'camera' comes before 'Clock'
        // whichever profile each belongs to.
        _apps.value = userManager.userProfiles.flatMap { user ->
            val serial = userManager.getSerialNumberForUser(user)
            launcherApps.getActivityList(null, user).map { info ->
                AppEntry(info.componentName, info.label.toString(), user, serial, user != self)
            }
        }.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.label })
    }

    /**
     * A linear search of the latest snapshot; null when that activity is not listed for that
     * profile.
     */
    fun entryFor(componentName: ComponentName, profileSerial: Long): AppEntry? =
        _apps.value.firstOrNull { it.componentName == componentName && it.profileSerial == profileSerial }

    /** A serial no longer in use falls back to this user. */
    fun userFor(profileSerial: Long): UserHandle =
        userManager.getUserForSerialNumber(profileSerial) ?: Process.myUserHandle()

    /** Dynamic, manifest and pinned shortcuts; empty when this app may not read them (not the default home). */
    fun shortcuts(packageName: String, user: UserHandle): List<ShortcutInfo> {
        // One query covers the three shortcut kinds of a single package.
        val query = LauncherApps.ShortcutQuery()
            .setPackage(packageName)
            .setQueryFlags(
                LauncherApps.ShortcutQuery.FLAG_MATCH_DYNAMIC or
                    LauncherApps.ShortcutQuery.FLAG_MATCH_MANIFEST or
                    LauncherApps.ShortcutQuery.FLAG_MATCH_PINNED
            )
        return try {
            launcherApps.getShortcuts(query, user) ?: emptyList()
        } catch (e: SecurityException) {
            emptyList()
        }
    }

    fun close() {
        launcherApps.unregisterCallback(callback)
    }
}
