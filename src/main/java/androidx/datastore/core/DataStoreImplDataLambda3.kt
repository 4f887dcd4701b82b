/*
 * Private helpers use reflection and unchecked casts to reach library internals: they compare
 * DataStore state versions, swap a cursor animation job in an atomic slot, push a lifecycle cap
 * and merge dialog scenes by key. runBlockingOnDispatcher runs a suspend block on the scope's own
 * dispatcher and blocks the caller until the block finishes. groupWorkspaceItems and workspaceFrom
 * turn stored launcher rows into desktop items grouped by screen and a hotseat sorted by rank.
 * Along the way they expand folder children recursively and record each app row's component key in
 * one shared id map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "EXPOSED_RECEIVER_TYPE", "UNCHECKED_CAST")

package androidx.datastore.core

import android.content.ComponentName
import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.ComposeLifecycleOwner
import androidx.navigation3.scene.DialogScene
import androidx.room.coroutines.PooledConnectionImpl
import androidx.room.coroutines.RawConnectionAccessor
import androidx.sqlite.SQLiteConnection
import com.calrivik.launcher.data.LauncherItemEntity
import com.calrivik.launcher.domain.ContainerRef.Desktop
import com.calrivik.launcher.domain.ContainerRef.Folder
import com.calrivik.launcher.domain.ContainerRef.Hotseat
import com.calrivik.launcher.domain.LauncherItemType
import com.calrivik.launcher.platform.ComponentKey
import com.calrivik.launcher.platform.IconLoader
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WidgetEntry
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.library.util.privateField
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * True only when this state is a Data whose version is at or below current's version; any other
 * State subtype gives false.
 */
private inline fun androidx.datastore.core.State<*>.isNotNewerState(current: Data<*>): Boolean =
    this is Data<*> && version <= current.version

private inline fun CoroutineScope.startCursorAnimation(
    state: CursorAnimationState,
    crossinline animate: suspend CoroutineScope.(previous: Job?) -> Unit,
): Boolean {
    // Takes the running job out of the slot before launching, so the new animation receives it as
    // previous and can wait for it or cancel it.
    val old = (state.privateField("animationJob") as AtomicReference<Job?>).getAndSet(null)
    // Launched before the slot is claimed, so it may already be running when a failed claim
    // cancels it.
    val new = launch { animate(old) }
    while (true) {
        if ((state.privateField("animationJob") as AtomicReference<Job?>).compareAndSet(null, new)) return true
        // Retry while the slot is empty; once another job has claimed it, cancel ours and give up.
        if ((state.privateField("animationJob") as AtomicReference<Job?>).get() == null) continue
        new.cancel()
        return false
    }
}

private inline fun ComposeLifecycleOwner.withMaxLifecycle(
    state: Lifecycle.State
) {
    maxLifecycleState = state
    // After setting the cap, this calls the private updateLifecycleState through reflection so the
    // owner re-evaluates its state against the new maximum.
    javaClass.getDeclaredMethod("updateLifecycleState").apply { isAccessible = true }.invoke(this)
}

private inline fun ArrayList<DialogScene<*>>.addMissingScenes(
    output: SnapshotStateList<DialogScene<*>>,
) {
    for (scene in this) {
        // Result scene list only includes the first instance of each entry key
        // found in the input scene list
        if (output.none { it.key == scene.key }) {
            // Matching is by key alone, so a scene whose key is already in output is skipped, even
            // if it is a different object or was added by an earlier call.
            output.add(scene)
        }
    }
}

@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
public fun <T> CoroutineScope.runBlockingOnDispatcher(
    function: suspend CoroutineScope.() -> T
): T {
    // Throws NullPointerException if the scope has no interceptor and ClassCastException if the
    // interceptor is not a CoroutineDispatcher.
    val dispatcher = coroutineContext[ContinuationInterceptor]!! as CoroutineDispatcher
    val result = CompletableDeferred<T>()
    // UNDISPATCHED runs function on the calling thread up to its first suspension. Because
    // GlobalScope is not this scope, cancelling this scope does not cancel the work, and failures
    // go into result.
    GlobalScope.launch(dispatcher, start = CoroutineStart.UNDISPATCHED) {
        try {
            result.complete(function())
        } catch (e: Throwable) {
            result.completeExceptionally(e)
        }
    }
    // Keep waiting when the blocking wait is interrupted, until the result is ready
    while (!result.isCompleted) {
        try {
            // Each pass opens a new blocking wait on the same dispatcher; an interrupt ends only
            // that wait, while the launched work keeps running.
            return runBlocking(dispatcher) { result.await() }
        } catch (e: InterruptedException) {
            continue
        }
    }
    // Reached when function finished before the loop began; getCompleted rethrows the stored
    // exception if it failed.
    return result.getCompleted()
}

internal inline fun <T> PooledConnectionImpl.TransactionImpl<*>.withRawConnection(
    block: SQLiteConnection.() -> T
): T {
    // Needs the transaction object to also implement RawConnectionAccessor, otherwise the cast
    // throws ClassCastException.
    return (this as RawConnectionAccessor).rawConnection.block()
}

internal inline fun groupWorkspaceItems(
    model: LauncherViewModel,
    rows: List<LauncherItemEntity>,
): Pair<Map<Int, List<WorkspaceItem>>, List<WorkspaceItem>> {
        val byContainer = rows.groupBy { it.container }
        // Example: row A in Folder(7) with rank 2 and row B in Folder(7) with rank 0 give {7: [A,
        // B]}; workspaceFrom later sorts them by rank.
        val folderItemsByTargetFolder =
            rows.mapNotNull { row -> (row.container as? Folder)?.let { it.id to row } }
                .groupBy({ it.first }, { it.second })
        // Shared by every workspaceFrom call in this grouping, including calls for folder
        // children, and maps row id to component key.
        val idMap = mutableMapOf<Long, ComponentKey>()

        // Folder rows appear only as children of a desktop or hotseat row whose id matches their
        // folder id. Example: desktop rows on screens 0, 1, 0 give {0: [first, third], 1:
        // [second]}.
        val desktop = (byContainer[Desktop] ?: emptyList())
            .map { workspaceFrom(model, idMap, folderItemsByTargetFolder, it) }
            .groupBy { it.screen }
        // Sorted before mapping so hotseat order follows rank; desktop keeps input order
        // within each screen.
        val hotseat = (byContainer[Hotseat] ?: emptyList())
            .sortedBy { it.rank }
            .map { workspaceFrom(model, idMap, folderItemsByTargetFolder, it) }

        return Pair(desktop, hotseat)
}

/** A row as the home screen shows it: an app's current label, else the row's title, and a folder's children in rank order. */
internal fun workspaceFrom(
    model: LauncherViewModel,
    idMap: MutableMap<Long, ComponentKey>,
    folderChildren: Map<Long, List<LauncherItemEntity>>,
    row: LauncherItemEntity,
): WorkspaceItem {
    val key = row.packageName?.let { pkg -> ComponentKey(ComponentName(pkg, row.className ?: ""), row.profileSerial) }
    key?.let { idMap[row.id] = it }
    // Null when the row has no package name or the apps monitor has no entry for the component and
    // profile.
    val entry = key?.let { model.appsMonitor.entryFor(it.componentName, it.profileSerial) }
    // The label comes from the monitor only for APPLICATION rows that have an entry, then the row
    // title, then empty text. canUninstall is false whenever there is no entry.
    return WorkspaceItem(
        id = row.id,
        type = row.itemType,
        label = entry?.label?.takeIf { row.itemType == LauncherItemType.APPLICATION } ?: row.title ?: "",
        screen = row.screen,
        container = row.container,
        rect = row.rect,
        rank = row.rank,
        key = key,
        shortcutId = row.shortcutId,
        appWidgetId = row.appWidgetId,
        appWidgetProvider = row.appWidgetProvider,
        hidden = row.hidden,
        canUninstall = entry != null && !entry.isWorkProfile && !model.isSystemApp(entry),
        children = folderChildren[row.id].orEmpty().sortedBy { it.rank }
            .map { workspaceFrom(model, idMap, folderChildren, it) },
    )
}

/**
 * Passes the entry's profile serial and provider to widgetPreview unchanged.
 */
suspend inline fun IconLoader.loadWidgetPreview(entry: WidgetEntry): Any? =
    widgetPreview(entry.profileSerial, entry.provider)

suspend inline fun IconLoader.loadAppIcon(componentKey: ComponentKey): Any? =
    appIcon(componentKey)
