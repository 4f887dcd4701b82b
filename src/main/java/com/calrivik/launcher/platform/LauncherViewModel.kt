/*
 * Drives the launcher's home screen, app drawer, folders, item menu, settings and widget picker
 * from one Android ViewModel, with one MutableStateFlow per area that methods replace with copies.
 * Stored preferences arrive through applyPreferences, which sets grid, labels and icon scale on
 * the settings, home and drawer state and merges saved launch counts. Each launch raises its count
 * and re-runs the drawer filter so predictions follow. Workspace edits are started in
 * viewModelScope and passed to the repository or to suspend helpers such as commitMove. Launching,
 * uninstalling and opening app details use plain intents for this process's own user and
 * LauncherApps for other profiles, chosen by the profile serial, while the home-role and
 * widget-bind prompts go through bridge, which may be null.
 */
package com.calrivik.launcher.platform

import android.app.Application
import android.app.WallpaperManager
import android.app.role.RoleManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.LauncherApps
import android.graphics.Rect
import android.net.Uri
import android.os.Process
import android.os.UserHandle
import android.os.UserManager
import android.provider.Settings
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda0`
import androidx.datastore.core.groupWorkspaceItems
import androidx.room.InvalidationTrackerImplementation1
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda2`
import com.calrivik.launcher.data.LauncherItemEntity
import com.calrivik.launcher.data.LauncherRepository
import com.calrivik.launcher.data.collapseFolderIfNeeded
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.ContainerRef
import com.calrivik.launcher.domain.GridSpec
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.library.util.DataStoreUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class LauncherViewModel(
    app: Application,
    val repository: LauncherRepository,
    val ds: DataStoreUtils,
) : AndroidViewModel(app), HomeActions, DrawerActions, FolderActions, ItemMenuActions, SettingsActions,
    WidgetPickerActions {

    /**
     * Renames the JVM getter so this property does not clash with AndroidViewModel's own
     * getApplication().
     */
    @get:JvmName("launcherApplication")
    val application: Application = app
    val privilege = LauncherPrivilege(app)
    /**
     * Icon size in pixels for 48dp: at density 2.625 that is 48 × 2.625 = 126, truncated by
     * toInt().
     */
    val iconCache = IconCache((48 * app.resources.displayMetrics.density).toInt())
    val widgets = LauncherWidgets(LauncherWidgetHost(app, WIDGET_HOST_ID), AppWidgetManager.getInstance(app), app)
    /**
     * The !! makes construction throw if the service is missing; launches, shortcuts and app
     * details for other profiles all depend on it.
     */
    private val launcherApps: LauncherApps = app.getSystemService(LauncherApps::class.java)!!

    /**
     * Home state starts from the default grid with empty pages and hotseat; applyPreferences and
     * reconcileNow replace it with copies.
     */
    val _home = MutableStateFlow(
        HomeUiState(true, LauncherUiContractKt.DefaultGrid, emptyMap(), emptyList(), true, 1f, false)
    )
    /**
     * applyDrawerQuery is what fills the app list and predictions and clears loading.
     */
    val _drawer = MutableStateFlow(DrawerUiState("", emptyList(), emptyList(), true, true, 1f, null))
    val _itemMenu = MutableStateFlow(ItemMenuUiState())
    val _settings = MutableStateFlow(SettingsUiState())
    /**
     * Groups are rebuilt from the installed providers each time the picker opens or its query
     * changes.
     */
    val _widgetPicker = MutableStateFlow(WidgetPickerUiState("", emptyList(), false, false))

    /** The rows the workspace was last built from. */
    var savedItems: List<LauncherItemEntity> = emptyList()
    /**
     * Source list for the drawer filter and predictions; applyDrawerQuery reads it but never
     * changes it.
     */
    var allApps: List<DrawerApp> = emptyList()
    /** Launch counts by [countKey], read back from and saved to "launcher_launch_counts". */
    val launchCounts: MutableMap<String, Int> = mutableMapOf()
    /** Starts activities for results; set by the activity while it is alive. */
    var bridge: ActivityBridge? = null

    /** The refresh after a package change (InvalidationTracker kind 5); a null key refreshes everything. */
    private val onAppsChanged = InvalidationTrackerImplementation1(
        1, this, LauncherViewModel::class.java, "onAppsChanged", "onAppsChanged(Lcom/calrivik/launcher/domain/PackageKey;)V", 0, 5,
    )
    /**
     * Receives onAppsChanged for package changes; closed in onCleared.
     */
    val appsMonitor = LauncherAppsMonitor(app, onAppsChanged)

    init {
        // Re-applies preferences on every emission; the coroutine ends with viewModelScope when
        // the ViewModel is cleared.
        viewModelScope.launch { ds.state.collect { applyPreferences(it) } }
        viewModelScope.launch { CountLaunchJob(this@LauncherViewModel, CountLaunchJob.OBSERVE_WORKSPACE).run() }
        // isDefaultHome is read once here; readDefaultHome must be called again to see a role
        // change.
        readDefaultHome()
        onAppsChanged.invoke(null)
    }

    override fun onCleared() {
        // Only the monitor needs explicit release; coroutines started here are cancelled with
        // viewModelScope.
        appsMonitor.close()
    }

    private fun applyPreferences(prefs: Preferences) {
        // Grid sizes are stored as Long and cut to Int; each missing key falls back to the default
        // grid's value on its own.
        val grid = GridSpec(
            prefs[longPreferencesKey(KEY_COLUMNS)]?.toInt() ?: DEFAULT_GRID.columns,
            prefs[longPreferencesKey(KEY_ROWS)]?.toInt() ?: DEFAULT_GRID.rows,
            prefs[longPreferencesKey(KEY_HOTSEAT_SLOTS)]?.toInt() ?: DEFAULT_GRID.hotseatSlots,
        )
        val showLabels = prefs[booleanPreferencesKey(KEY_SHOW_LABELS)] ?: true
        val iconScale = prefs[doublePreferencesKey(KEY_ICON_SCALE)]?.toFloat() ?: 1f
        // Saved counts are lines of key, tab, count: a line without exactly one tab, or with a
        // non-numeric count, is skipped. With 5 launches in memory and a stored 3, the entry stays
        // 5.
        prefs[stringPreferencesKey(KEY_LAUNCH_COUNTS)]?.lines()?.forEach { line ->
            val (key, count) = line.split('\t').takeIf { it.size == 2 } ?: return@forEach
            // Counts only grow: a stored value older than the launches counted since never takes them back.
            count.toIntOrNull()?.let { launchCounts.merge(key, it, ::maxOf) }
        }
        // Settings, home and drawer get the same values so the three screens agree.
        _settings.value = _settings.value.copy(
            columns = grid.columns, rows = grid.rows, hotseatSlots = grid.hotseatSlots,
            showLabels = showLabels, iconScale = iconScale,
        )
        _home.value = _home.value.copy(grid = grid, showLabels = showLabels, iconScale = iconScale)
        _drawer.value = _drawer.value.copy(showLabels = showLabels, iconScale = iconScale)
        // Re-runs the current query so the drawer picks up merged counts and a changed column
        // count, which caps predictions.
        applyDrawerQuery(_drawer.value.query)
    }

    // --- drawer

    fun applyDrawerQuery(query: String) {
        // A blank or whitespace-only query matches every app; the untrimmed query is what gets
        // stored.
        val needle = query.trim()
        // Case-insensitive substring match on the label, then a case-insensitive sort, so "mail"
        // finds "Email".
        val apps = allApps.filter { needle.isEmpty() || it.label.contains(needle, ignoreCase = true) }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.label })
        // Predictions ignore the query: only apps launched at least once, most launched first,
        // capped at the grid's column count, so with 5 columns and 8 launched apps the top 5 show.
        // The sort is stable, so ties keep allApps order.
        val predictions = allApps.filter { (launchCounts[countKey(it.key)] ?: 0) > 0 }
            .sortedByDescending { launchCounts[countKey(it.key)] ?: 0 }
            .take(_home.value.grid.columns)
        _drawer.value = _drawer.value.copy(query = query, apps = apps, predictions = predictions, loading = false)
    }

    override fun setQuery(query: String) = applyDrawerQuery(query)

    override fun launchApp(key: ComponentKey, left: Int, top: Int, right: Int, bottom: Int) {
        val user = appsMonitor.userFor(key.profileSerial)
        val bounds = Rect(left, top, right, bottom)
        if (user == Process.myUserHandle()) {
            // Own profile: a plain main-activity intent whose sourceBounds carries the given
            // rectangle.
            startActivity(Intent.makeMainActivity(key.componentName).apply { sourceBounds = bounds })
        } else {
            // A plain intent cannot reach another profile, so LauncherApps starts the activity in
            // that user.
            launcherApps.startMainActivity(key.componentName, user, bounds, null)
        }
        // Counted only after the start call returns, so a start that throws is not counted.
        recordLaunch(key)
    }

    override fun setWorkPaused(paused: Boolean) {
        // The first work-profile app gives the work user; without one nothing happens.
        val work = appsMonitor.apps.value.firstOrNull { it.isWorkProfile } ?: return
        val userManager = application.getSystemService(UserManager::class.java)!!
        // Without MODIFY_QUIET_MODE no request is made and the drawer state is left as it was.
        if (!privilege.holds(android.Manifest.permission.MODIFY_QUIET_MODE)) return
        userManager.requestQuietModeEnabled(paused, work.user)
        // The flag is read back from UserManager instead of copied from paused, so the drawer
        // shows the state the system reports.
        _drawer.value = _drawer.value.copy(workPaused = userManager.isQuietModeEnabled(work.user))
    }

    private fun recordLaunch(key: ComponentKey) {
        // Keyed by component and profile, so the same app in two profiles is counted separately.
        val k = countKey(key)
        launchCounts[k] = (launchCounts[k] ?: 0) + 1
        // Refiltering before the save lets predictions reflect this launch at once.
        applyDrawerQuery(_drawer.value.query)
        viewModelScope.launch(block = CountLaunchBlock(this, null, CountLaunchJob.LAUNCH_PERSIST))
    }

    /** Reconciles the workspace with the installed apps: app labels are read again, rows of apps that are gone are removed. */
    fun reconcileNow() {
        val installed = appsMonitor.apps.value
        // An empty app list would make every app and shortcut row look uninstalled, so nothing is
        // reconciled until the monitor has apps.
        if (installed.isEmpty()) return
        // Only app and shortcut rows can be gone; matching is by package and profile, so a row
        // stays while any activity of its package is installed.
        val gone = savedItems.filter { row ->
            (row.itemType == LauncherItemType.APPLICATION || row.itemType == LauncherItemType.DEEP_SHORTCUT) &&
                installed.none { it.componentName.packageName == row.packageName && it.profileSerial == row.profileSerial }
        }
        // Pages and hotseat are regrouped from savedItems before any deletion runs.
        val (pages, hotseat) = groupWorkspaceItems(this, savedItems)
        _home.value = _home.value.copy(pages = pages, hotseat = hotseat)
        if (gone.isEmpty()) return
        // For each deleted row that sat in a folder, that folder is checked for collapsing right
        // after.
        viewModelScope.launch {
            for (row in gone) {
                repository.dao.deleteById(row.id)
                (row.container as? ContainerRef.Folder)?.let { repository.collapseFolderIfNeeded(it.id) }
            }
        }
    }

    // --- home

    fun launch(item: WorkspaceItem, left: Int, top: Int, right: Int, bottom: Int) {
        val key = item.key ?: return
        // Only apps and deep shortcuts launch; widgets and other types fall to the no-op branch.
        when (item.type) {
            LauncherItemType.APPLICATION -> launchApp(key, left, top, right, bottom)
            LauncherItemType.DEEP_SHORTCUT -> {
                // A shortcut with no shortcutId returns before launching or counting.
                launcherApps.startShortcut(key.componentName.packageName, item.shortcutId ?: return,
                    Rect(left, top, right, bottom), null, appsMonitor.userFor(key.profileSerial))
                recordLaunch(key)
            }
            else -> Unit
        }
    }

    fun commitMove(id: Long, ref: ContainerRef, screen: Int, rect: CellRect, rank: Int, displaced: Map<Long, CellRect>) {
        // Calls the suspend commitMove extension, whose parameters come in a different order: ref
        // before id, rank before screen.
        viewModelScope.launch { commitMove(ref, id, rank, screen, rect, displaced) }
    }

    fun mergeIntoFolder(targetId: Long, draggedId: Long) {
        viewModelScope.launch { MergeIntoFolderJob(this@LauncherViewModel, targetId, draggedId).run() }
    }

    fun addPendingToHome(key: ComponentKey, screen: Int, rect: CellRect, displaced: Map<Long, CellRect>) {
        viewModelScope.launch { addPendingToHomeKey(key, screen, rect, displaced) }
    }

    fun addPendingToHome(entry: ShortcutEntry, screen: Int, rect: CellRect, displaced: Map<Long, CellRect>) {
        viewModelScope.launch { addPendingToHomeShortcut(entry, screen, rect, displaced) }
    }

    fun resizeItem(id: Long, rect: CellRect, displaced: Map<Long, CellRect>) {
        viewModelScope.launch(block = ResizeItemOrContextMenuBlock(this, id, rect, displaced, null, 0))
    }

    fun removeItem(id: Long) {
        viewModelScope.launch { removeItemWidget(this@LauncherViewModel, id) }
    }

    private fun itemById(id: Long): WorkspaceItem? {
        // Searches pages and hotseat, then one level of children so items inside folders are
        // found; deeper nesting is not searched.
        val top = _home.value.pages.values.flatten() + _home.value.hotseat
        return (top + top.flatMap { it.children }).firstOrNull { it.id == id }
    }

    override fun uninstallItem(workspaceItemId: Long) {
        // An id that is not on the workspace does nothing.
        itemById(workspaceItemId)?.let { uninstall(it) }
    }

    override fun openItemInfo(workspaceItemId: Long) {
        itemById(workspaceItemId)?.let { openAppInfo(it) }
    }

    fun isSystemApp(entry: AppEntry): Boolean = runCatching {
        // Any failure, such as a package no longer installed for that user, counts as not a system
        // app.
        val info = launcherApps.getApplicationInfo(entry.componentName.packageName, 0, entry.user)
        // Parsed as (flags and FLAG_SYSTEM) != 0, since infix calls bind tighter than !=.
        info.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }.getOrDefault(false)

    fun entityForKey(key: ComponentKey): LauncherItemEntity {
        // The title is null when the monitor has no entry for this component and profile.
        val entry = appsMonitor.entryFor(key.componentName, key.profileSerial)
        return LauncherItemEntity(
            LauncherItemType.APPLICATION,
            title = entry?.label,
            packageName = key.componentName.packageName,
            className = key.componentName.className,
            profileSerial = key.profileSerial,
        )
    }

    /** Pins the shortcut with LauncherApps and gives its row; null when pinning fails. */
    fun pinnedShortcutRow(entry: ShortcutEntry): LauncherItemEntity? = runCatching {
        val user = appsMonitor.userFor(entry.profileSerial)
        // pinShortcuts replaces this launcher's whole pinned set for the package, so already
        // pinned ids are kept and the new one appended; distinct stops a re-pin from listing it
        // twice.
        val pinned = appsMonitor.shortcuts(entry.packageName, user).filter { it.isPinned }.map { it.id }
        launcherApps.pinShortcuts(entry.packageName, (pinned + entry.shortcutId).distinct(), user)
        // The row's class is the package's first listed activity in that profile, or a component
        // made from the package alone when there is none.
        val activity = appsMonitor.apps.value.firstOrNull {
            it.componentName.packageName == entry.packageName && it.profileSerial == entry.profileSerial
        }?.componentName ?: ComponentName(entry.packageName, "")
        // Any exception from pinning or lookup makes the call return null instead of a row.
        LauncherItemEntity(
            LauncherItemType.DEEP_SHORTCUT,
            title = entry.label,
            packageName = entry.packageName,
            className = activity.className,
            profileSerial = entry.profileSerial,
            shortcutId = entry.shortcutId,
        )
    }.getOrNull()

    // --- folders

    override fun rename(folderId: Long, name: String) {
        viewModelScope.launch { renameItem(this@LauncherViewModel, folderId, name) }
    }

    override fun launchChild(child: WorkspaceItem, left: Int, top: Int, right: Int, bottom: Int) =
        launch(child, left, top, right, bottom)

    override fun reorderInFolder(folderId: Long, childId: Long, toPosition: Int) {
        // This call, with the view model as first argument, is the suspend helper, not the
        // override it sits in.
        viewModelScope.launch { reorderInFolder(this@LauncherViewModel, folderId, childId, toPosition) }
    }

    // --- item menu

    /** Uninstalls the item's app; a widget is removed from home instead. */
    override fun uninstall(item: WorkspaceItem) {
        // Widgets have no app to uninstall, so the item is only removed from home.
        if (item.type == LauncherItemType.APPWIDGET) return removeItem(item.id)
        val key = item.key ?: return
        // ACTION_DELETE with a package URI opens the system uninstall prompt; EXTRA_USER aims it
        // at the item's profile.
        startActivity(Intent(Intent.ACTION_DELETE, Uri.fromParts("package", key.componentName.packageName, null))
            .putExtra(Intent.EXTRA_USER, appsMonitor.userFor(key.profileSerial)))
    }

    override fun openAppInfo(item: WorkspaceItem) {
        val key = item.key ?: return
        val user = appsMonitor.userFor(key.profileSerial)
        // Same profile split as launchApp: the Settings details screen for this user, LauncherApps
        // for others.
        if (user == Process.myUserHandle()) {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", key.componentName.packageName, null)))
        } else {
            launcherApps.startAppDetailsActivity(key.componentName, user, null, null)
        }
    }

    override fun launchShortcut(entry: ShortcutEntry) {
        // No source bounds, and unlike launch it records no launch count.
        launcherApps.startShortcut(entry.packageName, entry.shortcutId, null, null, appsMonitor.userFor(entry.profileSerial))
    }

    override fun pinShortcutToHome(entry: ShortcutEntry) {
        viewModelScope.launch {
            val row = pinnedShortcutRow(entry) ?: return@launch
            // Goes to the first vacant cell of the current grid.
            repository.addToFirstVacantCell(_home.value.grid, row)
        }
    }

    // --- settings

    override fun setColumns(columns: Int) {
        // Settings setters only write storage; _settings and _home change when applyPreferences
        // receives the new preferences.
        viewModelScope.launch { ds.setLong(KEY_COLUMNS, columns.toLong()) }
    }

    override fun setRows(rows: Int) {
        viewModelScope.launch { ds.setLong(KEY_ROWS, rows.toLong()) }
    }

    override fun setHotseatSlots(slots: Int) {
        viewModelScope.launch { ds.setLong(KEY_HOTSEAT_SLOTS, slots.toLong()) }
    }

    override fun setShowLabels(enabled: Boolean) {
        viewModelScope.launch { setShowLabelsCoroutine(enabled) }
    }

    override fun setIconScale(percent: Float) {
        viewModelScope.launch { ds.setDouble(KEY_ICON_SCALE, percent.toDouble()) }
    }

    override fun pickWallpaper() {
        // Wrapped in a chooser so the user picks which wallpaper app handles it.
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SET_WALLPAPER), null))
    }

    override fun requestDefaultHome() {
        val roleManager = application.getSystemService(RoleManager::class.java)!!
        val activity = bridge
        // The role prompt needs a live bridge and an available, not yet held home role; otherwise
        // the home settings screen opens.
        if (activity != null && roleManager.isRoleAvailable(RoleManager.ROLE_HOME) && !roleManager.isRoleHeld(RoleManager.ROLE_HOME)) {
            activity.requestHomeRole(roleManager.createRequestRoleIntent(RoleManager.ROLE_HOME))
        } else {
            startActivity(Intent(Settings.ACTION_HOME_SETTINGS))
        }
    }

    /** Reads whether this launcher holds the home role into the settings state. */
    fun readDefaultHome() {
        _settings.value = _settings.value.copy(isDefaultHome = isDefaultHome())
    }

    /**
     * A missing RoleManager counts as not the default home.
     */
    private fun isDefaultHome(): Boolean =
        application.getSystemService(RoleManager::class.java)?.isRoleHeld(RoleManager.ROLE_HOME) == true

    // --- widgets

    override fun openWidgetPicker() {
        // Opening resets the query and builds the full list.
        _widgetPicker.value = _widgetPicker.value.copy(query = "", open = true, groups = widgetGroups(""))
    }

    override fun closeWidgetPicker() {
        // Closing clears the query but keeps the last groups.
        _widgetPicker.value = _widgetPicker.value.copy(query = "", open = false)
    }

    override fun setWidgetQuery(queryWidgetPicker: String) {
        _widgetPicker.value = _widgetPicker.value.copy(query = queryWidgetPicker, groups = widgetGroups(queryWidgetPicker))
    }

    private fun widgetGroups(query: String): List<WidgetGroup> {
        val manager = widgets.stack
        val pm = application.packageManager
        val density = application.resources.displayMetrics.density
        val userManager = application.getSystemService(UserManager::class.java)!!
        // Every profile is scanned and each entry keeps its profile serial so addWidget can find
        // the user again. A widget is kept when its label or its app's label contains the query,
        // ignoring case, and groups are keyed by app label and sorted case-insensitively.
        return userManager.userProfiles.flatMap { user ->
            val serial = userManager.getSerialNumberForUser(user)
            manager.getInstalledProvidersForProfile(user).map { info ->
                val appLabel = runCatching {
                    // Falls back to the package name when the label lookup fails.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.provider.packageName, 0)).toString()
                }.getOrDefault(info.provider.packageName)
                // The span uses the provider's target cells when set, else cellsFor on the minimum
                // size: 250px at density 2.5 is 100dp, and (100 + 30) / 70 = 1.86 gives 1 cell.
                appLabel to WidgetEntry(
                    info.provider.flattenToString(),
                    info.loadLabel(pm) ?: info.provider.className,
                    info.loadDescription(application)?.toString() ?: "",
                    if (info.targetCellWidth > 0) info.targetCellWidth else cellsFor(info.minWidth / density),
                    if (info.targetCellHeight > 0) info.targetCellHeight else cellsFor(info.minHeight / density),
                    serial,
                )
            }
        }.filter { (appLabel, entry) ->
            query.isBlank() || entry.label.contains(query, true) || appLabel.contains(query, true)
        }.groupBy({ it.first }, { it.second })
            .toSortedMap(String.CASE_INSENSITIVE_ORDER)
            .map { (appLabel, entries) -> WidgetGroup(appLabel, entries) }
    }

    override fun addWidget(entry: WidgetEntry) {
        // The picker closes first, so it is closed even when the add fails.
        closeWidgetPicker()
        // An unparsable provider or one not installed for that profile returns before any id is
        // allocated.
        val provider = ComponentName.unflattenFromString(entry.provider) ?: return
        val user = appsMonitor.userFor(entry.profileSerial)
        val info = widgets.stack.getInstalledProvidersForProfile(user).firstOrNull { it.provider == provider } ?: return
        // From here an id is held, so each branch below either passes it on or deletes it.
        val appWidgetId = widgets.current.allocateAppWidgetId()
        val persist = `AppBarKt$$ExternalSyntheticLambda0`(this, entry, provider, 0)
        val onFail = `RoomDatabase$$ExternalSyntheticLambda2`(entry, 11)
        val activity = bridge
        when {
            // The check binds as a side effect, so true means the id is already bound.
            bindAllowed(appWidgetId, user, provider) ->
                LauncherWidgets.configureThenPersist(info, persist, appWidgetId, activity, widgets, onFail)
            // Binding needs the user's consent, which only an activity can ask for.
            activity != null -> activity.requestBind(info, persist, appWidgetId, widgets, onFail)
            else -> {
                // With no activity to ask for consent, the id is released and the failure
                // reported.
                widgets.current.deleteAppWidgetId(appWidgetId)
                onFail.invoke()
            }
        }
    }

    /**
     * This process's own user uses the overload without a user; other profiles name theirs.
     */
    private fun bindAllowed(appWidgetId: Int, user: UserHandle, provider: ComponentName): Boolean =
        if (user == Process.myUserHandle()) widgets.stack.bindAppWidgetIdIfAllowed(appWidgetId, provider, null)
        else widgets.stack.bindAppWidgetIdIfAllowed(appWidgetId, user, provider, null)

    private fun startActivity(intent: Intent) {
        // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        application.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val WIDGET_HOST_ID = 1024
        /**
         * Fallback for each grid size missing from the preferences.
         */
        private val DEFAULT_GRID = LauncherUiContractKt.DefaultGrid
        private const val KEY_COLUMNS = "launcher_columns"
        private const val KEY_ROWS = "launcher_rows"
        private const val KEY_HOTSEAT_SLOTS = "launcher_hotseat_slots"
        private const val KEY_SHOW_LABELS = "launcher_show_labels"
        private const val KEY_ICON_SCALE = "launcher_icon_scale"
        private const val KEY_LAUNCH_COUNTS = "launcher_launch_counts"

        val COLUMN_OPTIONS: List<Int> = listOf(3, 4, 5, 6, 7)
        val ROW_OPTIONS: List<Int> = listOf(4, 5, 6, 7, 8)

        /** The default apps the hotseat is seeded with: phone, messages, browser, camera. */
        val SEED_INTENTS: List<Intent> = listOf(
            Intent(Intent.ACTION_DIAL),
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_MESSAGING),
            Intent(Intent.ACTION_VIEW, Uri.parse("https://")),
            Intent("android.media.action.STILL_IMAGE_CAMERA"),
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_APP_EMAIL),
        )

        /**
         * Title always comes from the entry's label, unlike entityForKey, where it can be null.
         */
        fun entityForApp(app: AppEntry): LauncherItemEntity = LauncherItemEntity(
            LauncherItemType.APPLICATION,
            title = app.label,
            packageName = app.componentName.packageName,
            className = app.componentName.className,
            profileSerial = app.profileSerial,
        )

        /** The launch-count key of an app: its component and profile. */
        fun countKey(key: ComponentKey): String = "${key.componentName.flattenToString()}#${key.profileSerial}"

        /**
         * Truncating division with a floor of one: 40dp gives 1, 110dp gives 2, 180dp gives 3.
         */
        private fun cellsFor(dp: Float): Int = ((dp + 30) / 70).toInt().coerceAtLeast(1)
    }
}
