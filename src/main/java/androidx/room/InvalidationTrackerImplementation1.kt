/*
 * Dispatches one-argument calls on a bound receiver, choosing the body by `$r8$classId`. Id 0
 * forwards table invalidations from a Room tracker to other instances through each observer's
 * MultiInstanceInvalidationClient, and ids 1 to 4 handle clickable interaction state, hardware key
 * input for a text field, a text context menu at a clicked offset, and context menu filters. Id 5
 * refreshes the launcher's drawer and home state after a package change, ids 6 to 15 forward one
 * value to an action interface, and any other id passes a Throwable to a JobNode. Many branches
 * read and write receiver fields by name through privateField and setPrivateField, so they depend
 * on those fields existing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package androidx.room

import android.Manifest
import android.os.RemoteException
import android.os.UserManager
import android.util.Log
import android.view.KeyCharacterMap
import android.view.KeyEvent

import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.ClickableNode
import androidx.compose.foundation.interaction.PressInteraction.Press
import androidx.compose.foundation.text.DeadKeyCombiner
import androidx.compose.foundation.text.KeyCommand
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.platformDefaultKeyMapping
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuComponent
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuGestureNode
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuGestureNode.ClickTextContextMenuDataProvider
import androidx.compose.foundation.text.contextmenu.provider.LocalTextContextMenuDropdownProvider
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.foundation.text.selection.TextPreparedSelectionState
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda0`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.CommitTextCommand
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope

import com.calrivik.launcher.domain.PackageKey
import com.calrivik.launcher.platform.AppEntry
import com.calrivik.launcher.platform.ComponentKey
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerApp
import com.calrivik.launcher.platform.DrawerUiState
import com.calrivik.launcher.platform.HomeActions
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.IconCache
import com.calrivik.launcher.platform.LauncherAppsMonitor
import com.calrivik.launcher.platform.LauncherPrivilege
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.CountLaunchBlock
import com.calrivik.launcher.platform.ResizeItemOrContextMenuBlock
import com.calrivik.launcher.platform.SettingsActions
import com.calrivik.launcher.platform.WidgetPickerActions
import androidx.collection.MutableLongObjectMap
import androidx.collection.MutableObjectList
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.MutableInteractionSource
import com.calrivik.library.util.privateField
import com.calrivik.library.util.setPrivateField
import java.util.concurrent.locks.ReentrantLock
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.concurrent.withLock
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref

import kotlinx.coroutines.launch
import kotlinx.coroutines.JobNode

/**
 * Several one-argument function references and lambdas sharing one class;
 * [`$r8$classId`] selects which body [invoke] runs against the bound receiver.
 */
class InvalidationTrackerImplementation1 : FunctionReferenceImpl, Function1<Any?, Any?> {
    /**
     * Fixed at construction; invoke reads it on every call to pick its branch.
     */
    @JvmField
    val `$r8$classId`: Byte

    /**
     * Binds model as receiver with arity 1: id 9 names openItemInfo and any other id names
     * uninstallItem, so id 8 gives "uninstallItem(J)V", matching branch 8 of invoke.
     */
    constructor(model: LauncherViewModel, classId: Byte) : super(
        1,
        model,
        HomeActions::class.java,
        if (classId.toInt() == 9) "openItemInfo" else "uninstallItem",
        if (classId.toInt() == 9) "openItemInfo(J)V" else "uninstallItem(J)V",
        0,
    ) {
        `$r8$classId` = classId
    }

    /**
     * The name and signature only describe the reference; invoke still dispatches on classId
     * alone, so they must be kept consistent with it by the caller.
     */
    constructor(
        arity: Int,
        boundReceiver: Any?,
        owner: Class<*>,
        name: String,
        signature: String,
        flags: Int,
        classId: Byte,
    ) : super(arity, boundReceiver, owner, name, signature, flags) {
        `$r8$classId` = classId
    }

    /**
     * Each branch casts p1 and the receiver to the types it expects, and a mismatch throws
     * ClassCastException; branch 2 returns a Boolean, all others return Unit.
     */
    override fun invoke(p1: Any?): Any? {
        val receiver: Any? = this.receiver
        when (`$r8$classId`.toInt()) {
            0 -> {
                // Holds the ids of the invalidated tables, compared against each observer's
                // tableIds.
                val tables: Set<*> = p1 as Set<*>
                val tracker = receiver as InvalidationTracker
                // Copies the wrappers while holding the lock, so broadcasting runs without it and
                // ignores observers added or removed meanwhile.
                val observers: List<ObserverWrapper> = (tracker.privateField("observerMapLock") as ReentrantLock).withLock {
                    (tracker.privateField("observerMap") as Map<*, ObserverWrapper>).values.toList()
                }
                for (wrapper: ObserverWrapper in observers) {
                    var invalidatedTables: Set<String> = emptySet()
                    val tableIds: IntArray = wrapper.tableIds
                    // With no observed tables nothing matches, one table reuses the prebuilt
                    // single-name set, and more tables collect names by index.
                    when (tableIds.size) {
                        0 -> {
                            invalidatedTables = emptySet()
                        }

                        1 -> {
                            // Example: tableIds [4] and tables {4, 7} give singleTableSet.
                            if (tables.contains(tableIds[0])) {
                                invalidatedTables = wrapper.privateField("singleTableSet") as Set<String>
                            }
                        }

                        else -> {
                            // Names are taken at the same index as their ids: tableIds [2, 5, 9]
                            // with tables {5, 9} add the names at indices 1 and 2.
                            invalidatedTables = buildSet {
                                var i: Int = 0
                                val size: Int = tableIds.size
                                while (i < size) {
                                    val value: Int = tableIds[i]
                                    val idx: Int = i + 1
                                    if (tables.contains(value)) {
                                        add((wrapper.privateField("tableNames") as Array<String>)[i])
                                    }
                                    i = idx
                                }
                            }
                        }
                    }
                    // Observers whose tables were untouched send nothing.
                    if (invalidatedTables.isNotEmpty()) {
                        // The observer's outer instance is cast to
                        // MultiInstanceInvalidationClient, so an observer of any other kind fails
                        // here.
                        val client = wrapper.observer.privateField("this\$0") as MultiInstanceInvalidationClient
                        // A stopped client is skipped and the loop moves on to the next observer.
                        if ((client.privateField("stopped") as AtomicBoolean).get()) {
                            continue
                        }
                        try {
                            // A client without a bound service drops the broadcast silently.
                            val service: IMultiInstanceInvalidationService? =
                                client.privateField("invalidationService") as IMultiInstanceInvalidationService?
                            if (service != null) {
                                // The changed names are tagged with this client's clientId.
                                service.broadcastInvalidation(
                                    client.privateField("clientId") as Int,
                                    invalidatedTables.toTypedArray(),
                                )
                            }
                        } catch (e: RemoteException) {
                            // A failed remote call is only logged, so the remaining observers
                            // still get their broadcasts.
                            Log.w(
                                "ROOM",
                                "Cannot broadcast invalidation",
                                e
                            )
                        }
                    }
                }
                return Unit
            }

            1 -> {
                // True sets up indication and interaction source; false releases and forgets every
                // press the node holds.
                val it: Boolean = p1 as Boolean
                val node = receiver as ClickableNode
                val currentKeyPressInteractions = node.privateField("currentKeyPressInteractions") as MutableLongObjectMap<Press>
                if (it) {
                    // Called reflectively on AbstractClickableNode because the method is declared
                    // there and not accessible.
                    AbstractClickableNode::class.java.getDeclaredMethod("initializeIndicationAndInteractionSourceIfNeeded").apply { isAccessible = true }.invoke(node)
                } else {
                    // Releases every outstanding press before the interactions are forgotten.
                    if (node.privateField("interactionSource") != null) {
                        // Each Release is emitted in a launched coroutine, so it runs after the
                        // map is cleared below; the lambda keeps its own interaction and reads
                        // interactionSource again when it runs.
                        currentKeyPressInteractions.forEachValue { interaction ->
                            node.coroutineScope.launch {
                                (node.privateField("interactionSource") as MutableInteractionSource?)?.emit(PressInteraction.Release(interaction))
                            }
                        }
                        val indirectInteraction: Press? =
                            node.privateField("indirectPointerPressInteraction") as Press?
                        if (indirectInteraction != null) {
                            node.coroutineScope.launch {
                                (node.privateField("interactionSource") as MutableInteractionSource?)?.emit(PressInteraction.Release(indirectInteraction))
                            }
                        }
                    }
                    // Cleared whether or not a source existed, so these presses are never released
                    // twice.
                    currentKeyPressInteractions.clear()
                    node.setPrivateField("indirectPointerPressInteraction", null)
                }
                return Unit
            }

            2 -> {
                val keyEvent = p1 as androidx.compose.ui.input.key.KeyEvent
                val nativeKeyEvent: KeyEvent = keyEvent.nativeKeyEvent
                val input = receiver as TextFieldKeyInput
                val state: TextPreparedSelectionState = input.preparedSelectionState
                val editable: Boolean = input.editable
                // Dead keys are remembered and combined with the next typed character.
                val typedChar: Int? =
                    if (nativeKeyEvent.action == KeyEvent.ACTION_DOWN && !Character
                            .isISOControl(nativeKeyEvent.unicodeChar)
                    ) {
                        // A combining accent is stored and yields no character, so the key commits
                        // no text on its own.
                        val keyCombiner: DeadKeyCombiner = input.privateField("keyCombiner") as DeadKeyCombiner
                        val unicodeChar: Int = nativeKeyEvent.unicodeChar
                        if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                            keyCombiner.setPrivateField("deadKeyCode", unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK)
                            null
                        } else {
                            val deadKeyCode: Int? = keyCombiner.privateField("deadKeyCode") as Int?
                            if (deadKeyCode != null) {
                                keyCombiner.setPrivateField("deadKeyCode", null)
                                // getDeadChar returns 0 when the pair has no combination, and then
                                // the plain character is typed.
                                val deadChar: Int = KeyCharacterMap.getDeadChar(deadKeyCode, unicodeChar)
                                if (deadChar != 0) deadChar else unicodeChar
                            } else {
                                unicodeChar
                            }
                        }
                    } else null
                // Commits the code point with new cursor position 1, placing the cursor after the
                // inserted text.
                val inputCommand: CommitTextCommand? = typedChar?.let {
                    CommitTextCommand(
                        buildString { appendCodePoint(it) },
                        1,
                    )
                }
                // A typed character on a read-only field is reported as not handled.
                val handled: Boolean = if (inputCommand != null) {
                    if (!editable) {
                        false
                    } else {
                        // The private apply is reached by reflection.
                        TextFieldKeyInput::class.java.getDeclaredMethod("apply", List::class.java).apply { isAccessible = true }.invoke(input, listOf(inputCommand))
                        // Clearing cachedX makes the next vertical move measure from the new
                        // cursor.
                        state.cachedX = null
                        true
                    }
                } else if (keyEvent.type == KeyEventType.KeyDown) {
                    val localKeyCommand: KeyCommand? = platformDefaultKeyMapping.map(keyEvent)
                    // Commands that edit text need an editable field, while navigation also runs
                    // on a read-only one.
                    if (localKeyCommand != null && (!localKeyCommand.editsText || editable)) {
                        val consumed = Ref.BooleanRef()
                        consumed.element = true
                        // consumed starts true and is returned as-is after process runs, so the
                        // result is whatever the lambda leaves in it.
                        val process = `AppBarKt$$ExternalSyntheticLambda0`(localKeyCommand, input, consumed, 9)
                        val newValue: TextFieldValue = input.value
                        // The command works on this prepared copy of the current value.
                        val selection = TextFieldPreparedSelection(
                            newValue,
                            input.offsetMapping,
                            input.state.layoutResult,
                            state,
                        )
                        process.invoke(selection)
                        val annotatedString: AnnotatedString = selection.annotatedString
                        // onValueChange is called only when the text or the selection actually
                        // changed.
                        if (selection.selection != newValue.selection ||
                            annotatedString != newValue.annotatedString
                        ) {
                            (input.privateField("onValueChange") as (TextFieldValue) -> Unit).invoke(
                                newValue.copy(
                                    annotatedString = annotatedString,
                                    selection = selection.selection,
                                )
                            )
                        }
                        // Set after every mapped command, whether or not the value changed, when
                        // an undo manager exists.
                        input.undoManager?.setPrivateField("forceNextSnapshot", true)
                        consumed.element
                    } else {
                        false
                    }
                } else {
                    false
                }
                return handled
            }

            3 -> {
                // Kept as a packed Long so it can be handed to the block and rebuilt as an Offset.
                val offset: Long = (p1 as Offset).packedValue
                val node = receiver as TextContextMenuGestureNode
                val textContextProvider: TextContextMenuProvider? =
                    node.currentValueOf(LocalTextContextMenuDropdownProvider)
                // Without a dropdown provider in the composition the click does nothing.
                if (textContextProvider != null) {
                    val dataProvider: ClickTextContextMenuDataProvider =
                        node.ClickTextContextMenuDataProvider(Offset(offset))
                    node.coroutineScope.launch(
                        block = ResizeItemOrContextMenuBlock(node, offset, textContextProvider, dataProvider, null, 5),
                    )
                }
                return Unit
            }

            4 -> {
                // Filters are appended, so they stay in the order they were added.
                val filter = p1 as (TextContextMenuComponent) -> Boolean
                ((receiver as TextContextMenuBuilderScope).privateField("filters") as MutableObjectList<(TextContextMenuComponent) -> Boolean>).add(filter)
                return Unit
            }

            5 -> {
                // Null refreshes the app list without dropping any icons.
                val changed: PackageKey? = p1 as PackageKey?
                val vm = receiver as LauncherViewModel
                val d = vm._drawer
                val monitor: LauncherAppsMonitor = vm.appsMonitor
                if (changed != null) {
                    // Drop every cached icon of the changed package in its profile.
                    val iconCache: IconCache = vm.iconCache
                    val packageName: String = changed.packageName
                    val profileSerial: Long = changed.profileSerial
                    val bitmaps = iconCache.bitmaps
                    // Filters a snapshot, so removals do not touch the map being iterated; for
                    // package p in profile 0 it removes the ComponentKey entries for p/0 and keeps
                    // p/10.
                    val stale: List<ComponentKey> = bitmaps.snapshot().keys.filterIsInstance<ComponentKey>().filter { key ->
                        key.componentName.packageName == packageName && key.profileSerial == profileSerial
                    }
                    for (key in stale) {
                        bitmaps.remove(key)
                    }
                }
                val entries: List<AppEntry> = monitor.apps.value
                // Rebuilds the whole drawer list from the monitor's current apps on each refresh.
                vm.allApps = entries.map {
                    DrawerApp(
                        ComponentKey(it.componentName, it.profileSerial),
                        it.label,
                        it.isWorkProfile
                    )
                }
                // Reapplies the current query so the filtered drawer reflects the new list.
                vm.applyDrawerQuery((d.value as DrawerUiState).query)
                val caps: LauncherPrivilege = vm.privilege
                // Only the user of the first work-profile app is asked about quiet mode.
                val profileApps: AppEntry? = monitor.apps.value.firstOrNull { it.isWorkProfile }
                // Null when there is no work app or the permission is missing; any exception while
                // asking gives false.
                val workPaused: Boolean? =
                    if (profileApps != null && caps.holds(Manifest.permission.MODIFY_QUIET_MODE)) {
                        try {
                            val userManager: UserManager? =
                                caps.appContext.getSystemService(UserManager::class.java)
                            userManager != null && userManager.isQuietModeEnabled(profileApps.user)
                        } catch (e: Throwable) {
                            false
                        }
                    } else null
                // Writes the recomputed workPaused, including null, over the previous drawer
                // state.
                d.value = (d.value as DrawerUiState).copy(workPaused = workPaused)
                val h = vm._home
                // canExpandShade is recomputed on every refresh, so a permission granted or revoked since
                // the last one is reflected.
                h.value = (h.value as HomeUiState).copy(
                    canExpandShade = caps.holds(Manifest.permission.EXPAND_STATUS_BAR)
                )
                // Launched without waiting; reconcileNow runs right after it is started.
                vm.viewModelScope.launch(block = CountLaunchBlock(vm, null, 2))
                vm.reconcileNow()
                return Unit
            }

            6 -> {
                val query: String = p1 as String
                (receiver as DrawerActions).setQuery(query)
                return Unit
            }

            7 -> {
                val paused: Boolean = p1 as Boolean
                (receiver as DrawerActions).setWorkPaused(paused)
                return Unit
            }

            8 -> {
                // Accepts any boxed number and converts it, so an Int id works as a Long.
                val itemId: Long = (p1 as Number).toLong()
                (receiver as HomeActions).uninstallItem(itemId)
                return Unit
            }

            9 -> {
                val itemId: Long = (p1 as Number).toLong()
                (receiver as HomeActions).openItemInfo(itemId)
                return Unit
            }

            10 -> {
                // toInt truncates fractional values.
                val value: Int = (p1 as Number).toInt()
                (receiver as SettingsActions).setColumns(value)
                return Unit
            }

            11 -> {
                val value: Int = (p1 as Number).toInt()
                (receiver as SettingsActions).setRows(value)
                return Unit
            }

            12 -> {
                val value: Int = (p1 as Number).toInt()
                (receiver as SettingsActions).setHotseatSlots(value)
                return Unit
            }

            13 -> {
                val value: Boolean = p1 as Boolean
                (receiver as SettingsActions).setShowLabels(value)
                return Unit
            }

            14 -> {
                // Converts any numeric argument to Float before passing it on.
                val value: Float = (p1 as Number).toFloat()
                (receiver as SettingsActions).setIconScale(value)
                return Unit
            }

            15 -> {
                val query: String = p1 as String
                (receiver as WidgetPickerActions).setWidgetQuery(query)
                return Unit
            }

            else -> {
                (receiver as JobNode).invoke(p1 as Throwable?)
                return Unit
            }
        }
    }
}
