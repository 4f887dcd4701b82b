/*
 * Implements a Compose DisposableEffectResult whose dispose tears down one of several UI objects,
 * chosen by a numeric classId tag. The held object is cast to the type that the tag implies, so a
 * mismatched pair throws ClassCastException only when dispose runs. Cases range from resetting the
 * launcher's drag controller and fast-scroll strip to closing text context menus, dialogs,
 * tooltips and popups. The file-level Suppress lets the code reach internal Compose members
 * directly, and the privateField, setPrivateField and callPrivate helpers reach other members by
 * name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class, androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.calrivik.launcher.ui

import androidx.compose.animation.core.SeekableTransitionState
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory.CachedItemContent
import androidx.compose.foundation.lazy.layout.LazyLayoutPinnableItem
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.material3.ModalBottomSheetDialogWrapper
import androidx.compose.material3.TooltipStateImpl
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.DisposableSaveableStateRegistry
import androidx.compose.ui.window.DialogWrapper
import androidx.compose.ui.window.PopupLayout
import androidx.navigationevent.NavigationEventDispatcher
import androidx.navigationevent.findViewTreeNavigationEventDispatcherOwner
import android.view.ActionMode
import android.view.WindowManager
import androidx.collection.MutableOrderedScatterSet
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.runtime.snapshots.ObserverHandle
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.platform.AbstractComposeView
import androidx.navigationevent.NavigationEventHandler
import androidx.navigationevent.NavigationEventInput
import com.calrivik.library.util.callPrivate
import com.calrivik.library.util.privateField
import com.calrivik.library.util.setPrivateField
import kotlinx.coroutines.CancellableContinuation
import com.calrivik.launcher.R
import com.calrivik.launcher.ui.components.FastScrollStrip
import com.calrivik.launcher.ui.components.LauncherDragController
import kotlin.collections.ArrayDeque

/**
 * The constructor does not check drag against classId, so callers must pair them correctly.
 */
class HomeContentOnDispose(
    val drag: Any,
    val classId: Byte,
) : DisposableEffectResult {

    override fun dispose() {
        // Any value outside 0 to 12, including a negative Byte such as -1, falls through to the
        // else branch and is treated as a FastScrollStrip.
        when (classId.toInt()) {
            0 -> {
                val drag = drag as LauncherDragController
                val target = drag.activeTarget
                // The exit callback runs before any field is cleared, so it still sees the current
                // payload and target.
                if (target != null) target.onExit?.invoke()
                // All four fields are nulled together, which leaves no half-cleared drag state
                // behind.
                drag.payload = null
                drag.activeTarget = null
                drag.activeTargetKey = null
                drag.landing = null
            }
            1 -> (drag as SeekableTransitionState<*>).snapshotStateObserver = null
            2 -> (drag as CachedItemContent).setPrivateField("_content", null)
            3 -> {
                val lazyLayoutPrefetchState = drag as LazyLayoutPrefetchState
                // The provider is notified before its reference is dropped; when there is no
                // provider, the safe call skips the notification.
                lazyLayoutPrefetchState.prefetchHandleProvider?.onDisposed()
                lazyLayoutPrefetchState.prefetchHandleProvider = null
            }
            4 -> {
                val pinnableItem = drag as LazyLayoutPinnableItem
                // The disposed flag and a zero pin count are set before unpin is called, so unpin
                // runs against an item that is already disposed and has no pins.
                pinnableItem.setPrivateField("isDisposed", true)
                pinnableItem.setPrivateField("pinsCount", 0)
                pinnableItem.callPrivate("unpin")
            }
            5 -> (drag as TextFieldSelectionManager).hideSelectionToolbar()
            6 -> {
                val provider = drag as AndroidTextContextMenuToolbarProvider
                ((provider.privateField("snapshotStateObserver") as SnapshotStateObserver).privateField("applyUnsubscribe") as ObserverHandle?)?.dispose()
                (provider.privateField("snapshotStateObserver") as SnapshotStateObserver).clear()
                (provider.privateField("actionMode") as ActionMode?)?.finish()
                // Nulling the field drops the reference to the ActionMode that was just finished.
                provider.setPrivateField("actionMode", null)
            }
            // getSession may return null, and then there is no session to close.
            7 -> ((drag as BasicTextContextMenuProvider).callPrivate("getSession") as TextContextMenuSession?)?.close()
            8 -> {
                val modal = drag as ModalBottomSheetDialogWrapper
                // The dialog is dismissed first, and then the composition of its content view is
                // disposed.
                modal.dismiss()
                (modal.privateField("dialogLayout") as AbstractComposeView).disposeComposition()
            }
            // The job is read as a nullable continuation; cancel(null) cancels it without a cause,
            // and nothing happens when no job is stored.
            9 -> ((drag as TooltipStateImpl).privateField("job") as CancellableContinuation<*>?)?.cancel(null)
            // The stored callback is cast without a check to a no-argument function and invoked
            // once.
            10 -> ((drag as DisposableSaveableStateRegistry).privateField("onDispose") as () -> Unit)()
            11 -> {
                val alert = drag as DialogWrapper
                alert.dismiss()
                (alert.privateField("dialogLayout") as AbstractComposeView).disposeComposition()
            }
            12 -> {
                val pop = drag as PopupLayout
                pop.disposeComposition()
                // Both view-tree tags are cleared, so the popup view no longer holds a lifecycle
                // owner or a dispatcher owner.
                pop.setTag(R.id.view_tree_lifecycle_owner, null)
                pop.setTag(R.id.view_tree_navigation_event_dispatcher_owner, null)
                (pop.privateField("windowManager") as WindowManager).removeViewImmediate(pop)
                // The double-bang operator throws NullPointerException if no dispatcher owner is
                // found from the popup.
                val pd = pop.findViewTreeNavigationEventDispatcherOwner()!!.navigationEventDispatcher
                pd.callPrivate("checkInvariants")
                pd.setPrivateField("isDisposed", true)
                // Tear down the dispatcher tree breadth-first: detach every input and handler, then drop the children.
                val queue = ArrayDeque<NavigationEventDispatcher>()
                queue.addLast(pd)
                while (queue.isNotEmpty()) {
                    val dispatcher = queue.removeFirst()
                    dispatcher.setPrivateField("isDisposed", true)
                    // Children are enqueued in reverse order, so children [A, B] are visited B
                    // then A.
                    dispatcher.childDispatchers.forEachReverse { queue.addLast(it) }
                    // Copies, so removal does not disturb the iteration.
                    val inputs = buildList { (dispatcher.privateField("inputs") as MutableOrderedScatterSet<NavigationEventInput>).forEachReverse { add(it) } }
                    for (input in inputs) {
                        // Each input is taken out of all three sets of the root's shared
                        // processor, whichever dispatcher held it; removing an input that is
                        // absent from a set has no effect.
                        val processor = pd.sharedProcessor
                        (processor.privateField("overlayInputs") as MutableOrderedScatterSet<NavigationEventInput>).remove(input)
                        (processor.privateField("defaultInputs") as MutableOrderedScatterSet<NavigationEventInput>).remove(input)
                        (processor.privateField("unspecifiedInputs") as MutableOrderedScatterSet<NavigationEventInput>).remove(input)
                        // The dispatcher link is cleared before onRemoved is called.
                        input.setPrivateField("currentDispatcher", null)
                        input.callPrivate("onRemoved")
                    }
                    (dispatcher.privateField("inputs") as MutableOrderedScatterSet<NavigationEventInput>).clear()
                    val handlers = buildList { (dispatcher.privateField("handlers") as MutableOrderedScatterSet<NavigationEventHandler<*>>).forEachReverse { add(it) } }
                    for (handler in handlers) {
                        // Each handler is removed from the copy, and then the set is cleared
                        // explicitly.
                        handler.remove()
                    }
                    (dispatcher.privateField("handlers") as MutableOrderedScatterSet<NavigationEventHandler<*>>).clear()
                    // Clearing the children is safe here because they were already enqueued and
                    // will still be visited.
                    dispatcher.childDispatchers.clear()
                }
            }
            else -> {
                // Resets the strip to empty: zero bounds, no sections, and a callback that returns
                // false for every fraction.
                val strip = drag as FastScrollStrip
                strip.bounds = Rect.Zero
                strip.sections = 0
                strip.onFraction = { _: Float -> false }
            }
        }
    }
}
