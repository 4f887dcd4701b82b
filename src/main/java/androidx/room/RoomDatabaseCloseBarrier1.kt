/*
 * Wraps one bound receiver in a zero-argument function object whose invoke runs one of eight
 * bodies chosen by kind, each casting the receiver to the type that body needs and returning its
 * result or Unit. Private members of framework classes are reached by reflection through
 * privateField, setPrivateField and getDeclaredMethod. The longest body, kind 3, performs a full
 * focus invalidation pass. It sends focus events to pending event nodes, clears owner focus when
 * nothing stays focused, and empties the pending sets. The secondary constructor binds a
 * WidgetPickerActions to closeWidgetPicker with kind 5.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package androidx.room

import android.view.View
import androidx.compose.foundation.FocusableNode
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusEventModifierNode
import androidx.compose.ui.focus.FocusInvalidationManager
import androidx.compose.ui.focus.FocusOwnerImpl
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.internal.throwIllegalStateException
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.requireLayoutNode
import androidx.collection.MutableScatterSet
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.focus.FocusTargetNode
import com.calrivik.launcher.platform.SettingsActions
import com.calrivik.library.util.privateField
import com.calrivik.library.util.setPrivateField
import com.calrivik.launcher.platform.WidgetPickerActions
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

/** Shared bound function reference; [kind] selects the body run on the bound receiver. */
public class RoomDatabaseCloseBarrier1(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Byte,
) : FunctionReferenceImpl(
    arity,
    receiver,
    owner,
    name,
    signature,
    flags,
),
    Function0<Any?> {

    /**
     * Passes arity 0, flags 0 and kind 5, so invoke on this instance always reaches the
     * closeWidgetPicker branch.
     */
    constructor(actions: WidgetPickerActions) : this(
        0,
        actions,
        WidgetPickerActions::class.java,
        "closeWidgetPicker",
        "closeWidgetPicker()V",
        0,
        5,
    )

    override operator fun invoke(): Any? {
        when (kind.toInt()) {
            0 -> {
                // The method is looked up on RoomDatabase itself, so getDeclaredMethod throws
                // NoSuchMethodException if onClosed is not declared there; its return value is
                // dropped.
                RoomDatabase::class.java.getDeclaredMethod("onClosed").apply { isAccessible = true }.invoke(receiver)
                return Unit
            }
            // The focus target node is read reflectively from the FocusableNode, and
            // requestFocus's result is returned unchanged.
            1 ->
                return ((receiver as FocusableNode).privateField("focusTargetNode") as FocusTargetModifierNode)
                    .requestFocus()
            2 -> return (receiver as TextContextMenuDataProvider).data()
            3 ->
                return (receiver as FocusInvalidationManager).run {
                    val focusTargetNodes = privateField("focusTargetNodes") as MutableScatterSet<FocusTargetNode>
                    val focusEventNodes = privateField("focusEventNodes") as MutableScatterSet<FocusEventModifierNode>
                    val focusOwnerImpl = privateField("focusOwner") as FocusOwnerImpl
                    val activeFocusTargetNode = focusOwnerImpl.activeFocusTargetNode
                    val focusState = FocusStateImpl.Inactive
                    // With no active focus target, every pending event node simply receives
                    // Inactive.
                    if (activeFocusTargetNode == null) {
                        focusEventNodes.forEach { it.onFocusEvent(focusState) }
                    } else if (activeFocusTargetNode.isAttached) {
                        // The active node is refreshed only when it is itself pending
                        // invalidation.
                        if (focusTargetNodes.contains(activeFocusTargetNode)) {
                            activeFocusTargetNode.invalidateFocus()
                        }
                        // Read after the invalidation above, so ancestors see the state left by
                        // that step.
                        val oldFocusState = activeFocusTargetNode.focusState
                        if (!activeFocusTargetNode.node.isAttached) {
                            throwIllegalStateException("visitAncestors called on an unattached node")
                        }
                        // Walk from the active node up through its ancestors (0x400 focus target, 0x1000 focus event)
                        var node: Modifier.Node? = activeFocusTargetNode.node
                        // The outer loop climbs layout nodes; the inner loop climbs the modifier
                        // chain inside each one, starting at the active node and then at each
                        // parent's tail.
                        var layoutNode: LayoutNode? = activeFocusTargetNode.requireLayoutNode()
                        var nodesVisited = 0
                        while (layoutNode != null) {
                            // Skips any layout node whose whole chain has neither a focus target
                            // nor a focus event node.
                            if ((layoutNode.nodes.head.aggregateChildKindSet and 0x1400) != 0) {
                                while (node != null) {
                                    val kindSet = node.kindSet
                                    if ((kindSet and 0x1400) != 0) {
                                        if ((kindSet and 0x400) != 0) {
                                            // Counts focus targets met so far, the active node
                                            // included. An event node above only the active target
                                            // sees 1 and gets the old state. One above a second
                                            // target sees 2 and gets ActiveParent.
                                            nodesVisited++
                                        }
                                        if (node is FocusEventModifierNode && focusEventNodes.contains(node)) {
                                            if (nodesVisited > 1) {
                                                node.onFocusEvent(FocusStateImpl.ActiveParent)
                                            } else {
                                                node.onFocusEvent(oldFocusState)
                                            }
                                            // Removal keeps an ancestor from also receiving
                                            // Inactive in the final sweep below.
                                            focusEventNodes.remove(node)
                                        }
                                    }
                                    node = node.parent
                                }
                            }
                            layoutNode = layoutNode.parent
                            node = layoutNode?.nodes?.tail
                        }
                        focusEventNodes.forEach { it.onFocusEvent(focusState) }
                    }
                    // Owner focus is cleared when nothing is active or the root ended up Inactive.
                    if (focusOwnerImpl.activeFocusTargetNode == null ||
                        focusOwnerImpl.rootFocusNode.focusState == focusState
                    ) {
                        focusOwnerImpl.clearOwnerFocus()
                    }
                    // Emptying both sets and resetting the scheduled flag lets a later
                    // invalidation start fresh.
                    focusTargetNodes.clear()
                    focusEventNodes.clear()
                    setPrivateField("isInvalidationScheduled", false)
                    Unit
                }
            4 ->
                return (receiver as View).run {
                    // Marks the view important for content capture before reading its session, and
                    // returns that session.
                    importantForContentCapture = View.IMPORTANT_FOR_CONTENT_CAPTURE_YES
                    contentCaptureSession
                }
            // Kinds 5 and 6 and every other value call receiver actions and return their results.
            5 -> return (receiver as WidgetPickerActions).closeWidgetPicker()
            6 -> return (receiver as SettingsActions).pickWallpaper()
            else -> return (receiver as SettingsActions).requestDefaultHome()
        }
    }
}
