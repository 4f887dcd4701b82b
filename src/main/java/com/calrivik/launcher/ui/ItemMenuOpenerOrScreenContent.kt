/*
 * Bundles five home-screen lambdas into one Function2. Id 0 records a tapped item's id and anchor
 * rect, then launches the menu-opening coroutine. Id 1 emits a Box layout node holding caller
 * content and a text context menu. Ids 2 and 3 compose SettingsContent and DropBarTarget with
 * fixed flags. Id 4 provides the popup window offset around popup content. Any other id lays out a
 * NavDisplay over the back stack. The four captured values are untyped, and each branch casts them
 * to its own types, so values stored for one id fail with ClassCastException under another. In the
 * composable branches p1 must be the composer, and in branches 1, 4 and the last, p2 must be an
 * Int.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.material3.adaptive.ExperimentalMaterial3AdaptiveApi::class, androidx.compose.runtime.InternalComposeApi::class)

package com.calrivik.launcher.ui

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.`GestureNodeKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda0`
import androidx.compose.material3.`TooltipKt$$ExternalSyntheticLambda5`
import androidx.compose.material3.adaptive.navigation3.ListDetailSceneStrategy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.DialogSceneStrategy
import androidx.navigation3.scene.Scene
import androidx.navigation3.scene.SceneStrategy
import com.calrivik.launcher.ui.components.DragPayload
import com.calrivik.launcher.Route
import com.calrivik.launcher.platform.ComponentKey
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.SettingsUiState
import com.calrivik.launcher.ui.components.DropBarTarget
import com.calrivik.launcher.ui.components.LauncherPopupContentLambda
import com.calrivik.launcher.ui.components.LocalPopupWindowOffset
import com.calrivik.library.util.NavBackStack
import androidx.navigation3.ui.NavDisplay
import kotlin.coroutines.`CombinedContext$$ExternalSyntheticLambda0`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okio.internal.`ZipFilesKt$$ExternalSyntheticLambda0`

/**
 * Several two-argument lambdas of the home screen sharing one class; [classId] selects
 * which body runs and how the captured values are read.
 */
class ItemMenuOpenerOrScreenContent(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val classId: Byte,
) : Function2<Any?, Any?, Any?> {

    /**
     * Argument order differs from the primary constructor: modifier is stored first, offsetState
     * second, contentState third, content fourth; branch 4 reads them back in that order.
     */
    constructor(
        offsetState: MutableState<*>,
        modifier: Modifier,
        content: ComposableLambdaImpl,
        contentState: MutableState<*>,
    ) : this(modifier, offsetState, contentState, content, 4)

    /**
     * flags is accepted but never stored; only the four values and classId are kept.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Function<*>,
        fourth: Function<*>,
        flags: Int,
        classId: Byte,
    ) : this(first, second, third, fourth, classId)

    /**
     * Every branch returns Unit. Callers get no value back; only the state writes, the launched
     * coroutine or the emitted UI matter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Ids 0 to 4 have their own branches; every other id runs the else branch.
        when (classId.toInt()) {
            0 -> {
                val scope = first as CoroutineScope
                val anchorState = second as MutableState<Rect?>
                val itemIdState = third as MutableState<Long?>
                val popup = fourth as Animatable<*, *>
                // p1 is the item id and p2 its rect. A null in either fails the non-null cast
                // before either state is written, so a bad call leaves the previous anchor and id
                // intact.
                val itemId = p1 as Long
                val anchor = p2 as Rect
                // The anchor and item id are written before the menu coroutine is launched, so
                // both are already set when it runs.
                anchorState.value = anchor
                itemIdState.value = itemId
                // launch returns at once, so invoke finishes before the menu coroutine runs. The
                // coroutine is a child of scope, so cancelling that scope also cancels a menu open
                // that has not finished.
                scope.launch(block = HomeContentOpenMenu(popup, null, 2))
                return Unit
            }
            1 -> {
                val modifier = first as Modifier
                val state = second as MutableState<*>
                val content = third as ComposableLambdaImpl
                val provider = fourth as BasicTextContextMenuProvider
                val composer = p1 as GapComposer
                val flags = p2 as Int
                // The low two bits of flags decide whether the body runs; otherwise the group is
                // skipped and the previous output is kept.
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // This callback is remembered with no key. It keeps the state captured on the
                    // first pass even if a later instance is invoked with a different state.
                    var onPositioned = composer.rememberedValue()
                    // Remembered slots are read by position, so the order of rememberedValue calls
                    // in this branch must stay fixed across recompositions.
                    if (onPositioned === Composer.Empty) {
                        onPositioned = `TooltipKt$$ExternalSyntheticLambda5`(state, 6)
                        composer.updateRememberedValue(onPositioned)
                    }
                    // Attaching the callback to the caller's modifier makes it see this box's own
                    // coordinates after each layout.
                    val positioned = modifier.onGloballyPositioned(onPositioned as (LayoutCoordinates) -> Unit)
                    // Box layout node with propagated minimum constraints
                    val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, true)
                    // The key hash, composition locals and materialized modifier are read before
                    // the node starts. They are then written onto that node by the Updater calls
                    // inside it.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = composer.materialize(positioned)
                    val factory = ComposeUiNode.Constructor
                    // Every Updater call and the child content must sit between startReusableNode
                    // and end(true), so they apply to this box node.
                    composer.startReusableNode()
                    // A new node is created only on first insertion; on recomposition the existing
                    // node is reused.
                    if (composer.inserting) {
                        // createNode builds a fresh node with ComposeUiNode.Constructor. useNode
                        // instead binds the following Updater calls to the node already in the
                        // slot table.
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // Each set writes to the node only while inserting or when its value differs
                    // from the one remembered on the last pass. An unchanged measure policy or
                    // modifier therefore costs no node update, while reconcile runs its block
                    // every time.
                    Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater<ComposeUiNode>(composer).set(keyHash, ComposeUiNode.SetCompositeKeyHash)
                    // Runs before the modifier is set, in the same order on every pass.
                    Updater<ComposeUiNode>(composer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
                    // Content and the context menu are emitted inside the node, so both become
                    // children of the box.
                    content.invoke(composer, 0)
                    // Like the positioning callback, this lambda has no key. It captures the state
                    // of the first pass and keeps it for the life of the group.
                    var menuAction = composer.rememberedValue()
                    if (menuAction === Composer.Empty) {
                        menuAction = `TooltipKt$$ExternalSyntheticLambda0`(state, 7)
                        composer.updateRememberedValue(menuAction)
                    }
                    // ContextMenu is composed inside the box node after content, and receives the
                    // remembered lambda as its coordinates source.
                    val menu: @Composable () -> Unit = { provider.ContextMenu(menuAction as () -> LayoutCoordinates) }
                    (menu as (Composer, Int) -> Unit)(composer, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // The four values go straight to SettingsContent, with action and otherAction in
                // their captured order.
                val state = first as SettingsUiState
                val viewModel = second as LauncherViewModel
                val action = third as () -> Unit
                val otherAction = fourth as () -> Unit
                // Only the composer comes from the arguments; p2 is ignored and fixed changed
                // flags are passed instead.
                val settings: @Composable () -> Unit = { SettingsContent(state, viewModel, action, otherAction) }
                (settings as (Composer, Int) -> Unit)(p1 as Composer, updateChangedFlags(65))
                return Unit
            }
            3 -> {
                // text and otherText must be non-null Strings. A null fails the cast before
                // DropBarTarget is composed.
                val text = first as String
                val otherText = second as String
                val content = third as ComposableLambdaImpl
                val callback = fourth as Function1<*, *>
                // As in branch 2, p2 is ignored and fixed changed flags are passed.
                val target: @Composable () -> Unit = { DropBarTarget(text, otherText, content as @Composable () -> Unit, callback as (DragPayload) -> Unit) }
                (target as (Composer, Int) -> Unit)(p1 as Composer, updateChangedFlags(28087))
                return Unit
            }
            4 -> {
                // The offset is only read here, so a State is enough even though the constructor
                // takes a MutableState.
                val offsetState = second as State<Offset>
                val modifier = first as Modifier
                val content = fourth as ComposableLambdaImpl
                val contentState = third as MutableState<*>
                val composer = p1 as GapComposer
                val flags = p2 as Int
                // This uses the same skip test as branch 1. For example, flags 2 gives false and
                // 0, so the composer may skip. Flags 0 or 3 make the body run.
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // The offset is read during composition, so a new value recomposes this
                    // provider and the popup content below it.
                    val offset = offsetState.value
                    // rememberComposableLambda keeps one lambda object across passes and swaps in
                    // the new block. The popup content therefore sees the current modifier,
                    // content and contentState while its identity stays the same.
                    val provider: @Composable () -> Unit = { CompositionLocalProvider(
                        LocalPopupWindowOffset provides offset,
                        rememberComposableLambda(
                            602715668,
                            true, LauncherPopupContentLambda(modifier, content, contentState),
                        ) as @Composable () -> Unit,
                    ) }
                    (provider as (Composer, Int) -> Unit)(composer, 56)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val contentPadding = first as PaddingValues
                val listDetailStrategy = second as ListDetailSceneStrategy<*>
                val navBackStack = third as NavBackStack
                val onEntry = fourth as Function1<*, *>
                val composer = p1 as GapComposer
                val flags = p2 as Int
                if (composer.shouldExecute((flags and 3) != 2, flags and 1)) {
                    // Padding comes before consumeWindowInsets, so the windowInsetsPadding that
                    // follows does not add the same insets again.
                    val modifier = Modifier
                        .padding(contentPadding)
                        .consumeWindowInsets(contentPadding)
                        .imePadding()
                    // Strategies are tried in list order, so a dialog scene takes precedence over
                    // the list-detail strategy.
                    val sceneStrategies = listOf<SceneStrategy<*>>(DialogSceneStrategy<Any>(), listDetailStrategy)
                    // The scene strategy list and the modifier are built anew on every pass. The
                    // transition lambdas and the entry provider below come from remembered slots
                    // instead.
                    val backStack = navBackStack.backStack
                    // These three transition lambdas have no keys: each is created once and then
                    // reused from its slot.
                    var transitionSpec = composer.rememberedValue()
                    if (transitionSpec === Composer.Empty) {
                        transitionSpec = `ZipFilesKt$$ExternalSyntheticLambda0`(18)
                        composer.updateRememberedValue(transitionSpec)
                    }
                    var popTransitionSpec = composer.rememberedValue()
                    if (popTransitionSpec === Composer.Empty) {
                        popTransitionSpec = `ZipFilesKt$$ExternalSyntheticLambda0`(19)
                        composer.updateRememberedValue(popTransitionSpec)
                    }
                    var predictivePopTransitionSpec = composer.rememberedValue()
                    if (predictivePopTransitionSpec === Composer.Empty) {
                        predictivePopTransitionSpec = `CombinedContext$$ExternalSyntheticLambda0`(7)
                        composer.updateRememberedValue(predictivePopTransitionSpec)
                    }
                    // changed is called on every pass, before rememberedValue, so the slot order
                    // stays stable; a new onEntry rebuilds the entry provider.
                    val changed = composer.changed(onEntry)
                    // changed also stores onEntry for the next comparison. A later pass with an
                    // equal onEntry keeps the same entry provider object, and only a different one
                    // builds a new one.
                    var entryProvider = composer.rememberedValue()
                    if (changed || entryProvider === Composer.Empty) {
                        entryProvider = `GestureNodeKt$$ExternalSyntheticLambda0`(onEntry, 3)
                        composer.updateRememberedValue(entryProvider)
                    }
                    // The omitted arguments fall back to NavDisplay's defaults.
                    val display: @Composable () -> Unit = { NavDisplay(
                        backStack,
                        modifier,
                        sceneStrategies = sceneStrategies as List<SceneStrategy<Route>>,
                        transitionSpec = transitionSpec as AnimatedContentTransitionScope<Scene<Route>>.() -> ContentTransform,
                        popTransitionSpec = popTransitionSpec as AnimatedContentTransitionScope<Scene<Route>>.() -> ContentTransform,
                        predictivePopTransitionSpec = predictivePopTransitionSpec as AnimatedContentTransitionScope<Scene<Route>>.(Int) -> ContentTransform,
                        entryProvider = entryProvider as (Route) -> NavEntry<Route>,
                    ) }
                    (display as (Composer, Int) -> Unit)(composer, 805306368)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
