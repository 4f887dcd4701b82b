/*
 * Packs four two-argument callbacks into one class, and classId picks the body that invoke runs.
 * classId 0 tries one resize step for a widget on the home grid. It rejects rects outside the grid
 * and accepts free rects as they are. Otherwise it asks pushAlong to move the other items, then
 * writes the accepted rect to committed and merges the moved positions into pending. classId 1
 * composes a box node that holds the content with a context menu above it, following the
 * composer's skip rules, and the remaining ids recompose DropBar or CommonSearchBar from the
 * stored slots.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class)

package com.calrivik.launcher.ui

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda5`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.materialize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.node.ComposeUiNode
import com.calrivik.launcher.domain.CellOccupancy
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.domain.PushDirection
import com.calrivik.launcher.domain.WidgetResize
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.platform.ComponentKey
import com.calrivik.launcher.ui.components.DropBar
import com.calrivik.launcher.ui.components.LauncherDragController
import com.calrivik.library.ui.CommonSearchBar
import com.calrivik.launcher.domain.pushAlong

/**
 * classId 0: widget resize step, classId 1: context menu host box,
 * classId 2: drop bar recomposition, otherwise: search bar recomposition.
 */
class ResizeStepOrMenuBoxOrBarContent : (Any?, Any?) -> Any? {
    /**
     * Fixed at construction: the typed constructors set 0 and 1, and the generic one sets any
     * value. Every value other than 0, 1 and 2 runs the search bar branch.
     */
    private val classId: Byte
    /**
     * The five slots hold different objects for each classId and are not filled in parameter
     * order, so each branch's casts must match the constructor that set its id. For example,
     * classId 1 keeps state in the fourth slot and content in the second.
     */
    private val `$first`: Any?
    private val `$fourth`: Any?
    private val `$second`: Any?
    private val `$third`: Any?
    private val `$fifth`: Any?

    constructor(modifier: Modifier, state: MutableState<*>, content: ComposableLambdaImpl, provider: BasicTextContextMenuProvider, onDismiss: Function0<*>) {
        classId = 1
        `$first` = modifier
        `$fourth` = state
        `$second` = content
        `$third` = provider
        `$fifth` = onDismiss
    }

    constructor(state: HomeUiState, dragGeom: Map<*, *>, item: WorkspaceItem, pending: MutableState<*>, committed: MutableState<*>) {
        classId = 0
        `$first` = state
        `$second` = dragGeom
        `$third` = item
        `$fourth` = pending
        `$fifth` = committed
    }

    /**
     * The changed argument is not stored. classId 2 and 3 pass fixed flag values instead.
     */
    constructor(first: Any?, function: Function1<*, *>, third: Any?, fourth: Any?, fifth: Any?, changed: Int, classId: Byte) {
        this.classId = classId
        `$first` = first
        `$second` = function
        `$third` = third
        `$fourth` = fourth
        `$fifth` = fifth
    }

    /**
     * classId 0 takes the proposed rect and the dragged edge. It returns true only if the step was
     * applied to committed and pending.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (classId.toInt()) {
            0 -> {
                val state = `$first` as HomeUiState
                val dragGeom = `$second` as Map<Long, CellRect>
                val item = `$third` as WorkspaceItem
                val pending = `$fourth` as MutableState<Map<Long, CellRect>>
                val committed = `$fifth` as MutableState<CellRect>
                val rect = p1 as CellRect
                val edge = p2 as WidgetResize.Edge
                // The grid size comes from the home state at the time of the step, not from drag
                // start.
                val geom = state.grid
                // Other items, placed where pending pushes already moved them
                val others = dragGeom.filter { it.key != item.id }
                // A pending pushed position wins over the drag-start position, so pushes from
                // earlier steps carry forward.
                val effPlaced = others.mapValues { pending.value[it.key] ?: it.value }
                // This maps Edge by ordinal, so reordering the Edge entries would push items the
                // wrong way.
                val solved = when (edge.ordinal) {
                    0 -> PushDirection.Left
                    1 -> PushDirection.Up
                    2 -> PushDirection.Right
                    3 -> PushDirection.Down
                    else -> throw NoWhenBranchMatchedException()
                }
                // Occupancy holds only the other items, so the resized item's own old cells never
                // count as blocked, and growing over them needs no push.
                val full = CellOccupancy.of(geom, effPlaced.values)
                // Each side is checked against the grid. For example, with 4 columns, right = 4
                // passes and right = 5 is rejected.
                val outOfBounds = rect.cellX < 0 || rect.cellY < 0 || rect.right > geom.columns || rect.bottom > geom.rows
                // A null result rejects the step, an empty map means the rect was already free,
                // and otherwise the map holds displaced items. A null from pushAlong also rejects.
                val resolved: Map<Long, CellRect>? = if (outOfBounds) {
                    // An out-of-bounds rect is rejected even when the cells it covers inside the
                    // grid are free.
                    null
                } else if (full.isFree(rect)) {
                    // A free rect still counts as a successful step: committed takes it, and
                    // pending is copied unchanged.
                    emptyMap()
                } else {
                    // Pushing starts from the effective positions, so items already moved by
                    // earlier steps are pushed on from where they now are.
                    pushAlong(geom, effPlaced, rect, solved)
                }
                if (resolved == null) {
                    // A rejected step leaves committed and pending as they were, so the last
                    // accepted rect stays in place.
                    false
                } else {
                    // A fresh LinkedHashMap is stored, so the state gets a new instance. Earlier
                    // pushes are kept, and entries in resolved overwrite them.
                    committed.value = rect
                    pending.value = LinkedHashMap(pending.value).apply { putAll(resolved) }
                    true
                }
            }
            1 -> {
                val modifier = `$first` as Modifier
                val state = `$fourth` as MutableState<*>
                val content = `$second` as ComposableLambdaImpl
                val provider = `$third` as BasicTextContextMenuProvider
                val onDismiss = `$fifth` as Function0<*>
                // p1 is the composer and p2 the changed flags, in the order Compose passes them to
                // a composable lambda.
                val changed = p2 as Int
                // With changed 2, the first argument to shouldExecute is false, so only the
                // composer's own state can let the body run. With changed 0 or 1, that argument is
                // true.
                val composer = p1 as GapComposer
                // The body runs only when the composer does not allow skipping, based on the low
                // bits of changed.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The callback is remembered without keys. It is created on first composition
                    // and keeps the first state it captured.
                    var onPositioned = composer.rememberedValue()
                    // Composer.Empty marks a slot that was never written, which is only the case
                    // on this group's first composition.
                    if (onPositioned === Composer.Empty) {
                        onPositioned = `TooltipKt$$ExternalSyntheticLambda5`(state, 5.toByte())
                        composer.updateRememberedValue(onPositioned)
                    }
                    // The callback is attached to the caller's modifier on this node, so it
                    // receives this box's layout coordinates.
                    val positioned = modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
                    // Top-start alignment with propagateMinConstraints true passes the Box's
                    // minimum size down to its children.
                    val policy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    // hashCode turns the composite key hash into the Int that the node setter
                    // takes.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val locals = composer.currentCompositionLocalMap
                    // materialize resolves any composed modifiers in the chain against this
                    // composer before the node receives them.
                    val materialized = composer.materialize(positioned)
                    val constructor = ComposeUiNode.Constructor
                    // This is the Compose node sequence: start, create or reuse, set policy,
                    // locals, key hash and modifier, emit children, then end. Ending before the
                    // children would detach them.
                    composer.startReusableNode()
                    // inserting is true when this position is new in the slot table, so a node is
                    // created. Otherwise the node from the last composition is reused.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Each set call writes to the node only when the node is new or the value
                    // differs from the one stored last time.
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(locals, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // The content gets changed flags 0, so it makes its own skipping decision.
                    content.invoke(composer, 0)
                    // The menu is emitted after the content, so it is the later child of the Box
                    // and sits above it.
                    (@Composable { provider.ContextMenu(onDismiss as () -> LayoutCoordinates) } as (Composer, Int) -> Unit)(composer, 6)
                    composer.endNode()
                } else {
                    // Skipping leaves the node and its children from the last composition as they
                    // were.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            2 -> {
                val composer = p1 as Composer?
                p2 as Int
                // Fixed flags are passed and p2 is ignored.
                val dropBar: @Composable () -> Unit = { DropBar(
                    `$first` as LauncherDragController,
                    `$second` as (Long) -> Unit,
                    `$third` as (Long) -> Unit,
                    `$fourth` as (ComponentKey) -> Unit,
                    `$fifth` as Modifier,
                ) }
                (dropBar as (Composer?, Int) -> Unit)(composer, updateChangedFlags(9))
                // The DropBar call and its casts run only when the lambda is invoked on the line
                // above, once each time this branch runs.
                Unit
            }
            else -> {
                // The search bar slots keep strings in first and fourth and a padding value in
                // fifth, all cast back only when the lambda runs.
                val composer = p1 as Composer?
                p2 as Int
                // Fixed flags are passed regardless of p2.
                val searchBar: @Composable () -> Unit = { CommonSearchBar(
                    `$first` as String,
                    `$second` as (String) -> Unit,
                    `$third` as Modifier,
                    `$fourth` as String,
                    `$fifth` as PaddingValuesImpl,
                ) }
                (searchBar as (Composer?, Int) -> Unit)(composer, updateChangedFlags(3073))
                Unit
            }
        }
    }
}
