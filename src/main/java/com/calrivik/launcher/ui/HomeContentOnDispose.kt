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
import com.calrivik.launcher.R
import com.calrivik.launcher.ui.components.FastScrollStrip
import com.calrivik.launcher.ui.components.LauncherDragController
import kotlin.collections.ArrayDeque

/**
 * classId picks both the cast of drag and the teardown; a mismatched pair throws
 * ClassCastException at dispose, and any id outside 0..12 is treated as a FastScrollStrip.
 */
class HomeContentOnDispose(
    val drag: Any,
    val classId: Byte,
) : DisposableEffectResult {

    override fun dispose() {
        when (classId.toInt()) {
            0 -> {
                val drag = drag as LauncherDragController
                val target = drag.activeTarget
                // The target gets onExit while payload and activeTarget are still set; only then
                // is the drag state cleared.
                if (target != null) target.onExit?.invoke()
                drag.payload = null
                drag.activeTarget = null
                drag.activeTargetKey = null
                drag.landing = null
            }
            1 -> (drag as SeekableTransitionState<*>).setSnapshotStateObserver(null)
            2 -> (drag as CachedItemContent)._content = null
            3 -> {
                val lazyLayoutPrefetchState = drag as LazyLayoutPrefetchState
                // The handle is marked closed before the reference is dropped, so holders of it
                // see it closed.
                lazyLayoutPrefetchState.prefetchHandleProvider?._isOpen = false
                lazyLayoutPrefetchState.prefetchHandleProvider = null
            }
            4 -> {
                val pinnableItem = drag as LazyLayoutPinnableItem
                pinnableItem.isDisposed = true
                // The count is forced to 0 instead of being decremented once per pin.
                pinnableItem.pinsCount = 0
                pinnableItem.unpin()
            }
            5 -> (drag as TextFieldSelectionManager).hideSelectionToolbar()
            6 -> {
                val provider = drag as AndroidTextContextMenuToolbarProvider
                // Apply notifications stop before recorded state is cleared.
                provider.snapshotStateObserver.applyUnsubscribe?.dispose()
                provider.snapshotStateObserver.clear()
                provider.actionMode?.finish()
                provider.actionMode = null
            }
            7 -> (drag as BasicTextContextMenuProvider).session?.close()
            8 -> {
                val modal = drag as ModalBottomSheetDialogWrapper
                modal.dismiss()
                modal.dialogLayout.disposeComposition()
            }
            9 -> (drag as TooltipStateImpl).job?.cancel(null)
            10 -> (drag as DisposableSaveableStateRegistry).onDispose()
            11 -> {
                val alert = drag as DialogWrapper
                alert.dismiss()
                alert.dialogLayout.disposeComposition()
            }
            12 -> {
                val pop = drag as PopupLayout
                // Composition and view-tree owner tags go before the view leaves the window;
                // removeViewImmediate detaches it synchronously.
                pop.disposeComposition()
                pop.setTag(R.id.view_tree_lifecycle_owner, null)
                pop.setTag(R.id.view_tree_navigation_event_dispatcher_owner, null)
                pop.windowManager.removeViewImmediate(pop)
                val pd = pop.navigationEventDispatcher
                // Invariants are checked while the tree is still intact.
                pd.checkInvariants()
                pd.isDisposed = true
                // Tear down the dispatcher tree breadth-first: detach every input and handler, then drop the children.
                val queue = ArrayDeque<NavigationEventDispatcher>()
                queue.addLast(pd)
                while (queue.isNotEmpty()) {
                    val dispatcher = queue.removeFirst()
                    dispatcher.isDisposed = true
                    // Children are queued before the clear at the end of this pass, so the whole
                    // subtree is visited.
                    dispatcher.childDispatchers.forEachReverse { queue.addLast(it) }
                    // Copies, so removal does not disturb the iteration.
                    val inputs = buildList { dispatcher.inputs.forEachReverse { add(it) } }
                    for (input in inputs) {
                        // Inputs always come off the root's shared processor, from all three
                        // lists.
                        val processor = pd.sharedProcessor
                        processor.overlayInputs.remove(input)
                        processor.defaultInputs.remove(input)
                        processor.unspecifiedInputs.remove(input)
                        input.dispatcher = null
                        input.onRemoved()
                    }
                    dispatcher.inputs.clear()
                    val handlers = buildList { dispatcher.handlers.forEachReverse { add(it) } }
                    for (handler in handlers) {
                        handler.remove()
                    }
                    dispatcher.handlers.clear()
                    dispatcher.childDispatchers.clear()
                }
            }
            else -> {
                val strip = drag as FastScrollStrip
                // Empty bounds, zero sections and a no-op callback leave the strip inert.
                strip.bounds = Rect.Zero
                strip.sections = 0
                strip.onFraction = { _: Float -> false }
            }
        }
    }
}
