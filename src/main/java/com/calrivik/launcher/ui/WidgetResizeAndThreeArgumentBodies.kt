/*
 * Packs many unrelated three-argument bodies into one class: classId chooses the body and target
 * holds the one captured value. Every caller must therefore pair a classId with the target type
 * and argument order that body casts to. The bodies cover resizing a widget host view, moving a
 * text field's selection, building a selection modifier, two measure policies and several
 * composable bodies that decorate navigation entries. The composable bodies take a parameter, a
 * composer and change bits, decide between running and skipping, and keep their remembered slots
 * in a fixed order. classId 8 creates further instances with classId 5 and caches them per content
 * key in a shared map. The private helpers at the end let plain code run composable calls inside a
 * given composer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
@file:OptIn(InternalComposeApi::class, ExperimentalFoundationApi::class)

package com.calrivik.launcher.ui

import android.appwidget.AppWidgetHostView
import android.os.Bundle
import android.util.SizeF

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.text.HandleState
import androidx.compose.foundation.text.input.internal.CoreTextFieldSemanticsModifierNode
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.`TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda4`
import androidx.compose.material3.`AlertDialogKt$$ExternalSyntheticLambda13`
import androidx.compose.material3.`BadgeKt$$ExternalSyntheticLambda4`
import androidx.compose.material3.CornerSizeAlignmentLine
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.`Recomposer$$ExternalSyntheticLambda6`
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.composed
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.AlignmentLine
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.rememberLifecycleOwner
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.`SceneSetupNavEntryDecorator$$ExternalSyntheticLambda2`
import androidx.navigation3.scene.LocalEntriesToExcludeFromCurrentScene

import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.library.util.setPrivateField

import java.util.Collections

import kotlinx.coroutines.sync.MutexImpl
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl

import okio.`ForwardingFileSystem$$ExternalSyntheticLambda0`

/** Shared three-argument function whose body is chosen by [classId]; [target] is the captured value. */
class WidgetResizeAndThreeArgumentBodies(val target: Any?, val classId: Byte) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * The owner argument is not stored; this constructor only selects the mutex-unlock body
     * (classId 11).
     */
    constructor(impl: MutexImpl, owner: MutexImpl.CancellableContinuationWithOwner) : this(impl, 11)

    /**
     * Argument meaning depends on classId. Any classId not listed below (12 or more, or negative)
     * releases the captured semaphore.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        when (this.classId.toInt()) {
            0 -> {
                val model = this.target as LauncherViewModel
                // first must be the host view, and second and third the width and height as boxed
                // Ints.
                val view = first as AppWidgetHostView
                val width = second as Int
                val height = third as Int

                // Any throwable from resizing is discarded and the call still returns Unit. The
                // widget is given one size of width by height.
                try {
                    // The platform call takes these sizes in dp, so the two ints become one SizeF
                    // with empty options; for example 200 and 120 give SizeF(200f, 120f).
                    view.updateAppWidgetSize(Bundle.EMPTY, listOf(SizeF(width.toFloat(), height.toFloat())))
                } catch (e: Throwable) {
                }

                return Unit
            }

            1 -> {
                val node = this.target as CoreTextFieldSemanticsModifierNode
                var start = first as Int
                var end = second as Int
                // This one flag sets the coordinate space of both offsets at once.
                val relativeToOriginal = third as Boolean

                // Offsets arrive in transformed coordinates unless relativeToOriginal, so both are
                // mapped back to the original text first.
                if (!relativeToOriginal) {
                    start = node.offsetMapping.transformedToOriginal(start)
                }

                if (!relativeToOriginal) {
                    end = node.offsetMapping.transformedToOriginal(end)
                }

                // Returns false when disabled, when the selection is already start..end, or when
                // either offset is out of range.
                var handled = true
                if (node.enabled) {
                    val selection = node.value.selection.packedValue

                    // The selection is packed as start in the high and end in the low 32 bits
                    if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) {
                        val min = Math.min(start, end)
                        // The same HandleState.None is used on both paths below, so every path
                        // that does not enter selection mode clears the handles.
                        val handleState = HandleState.None
                        // Both offsets must lie in 0..text.length inclusive, with start > end
                        // allowed. For "abc", (3, 0) is accepted and (1, 4) is rejected.
                        if (min >= 0 && Math.max(start, end) <= node.value.annotatedString.text.length) {
                            // A non-collapsed selection from transformed coordinates enters
                            // selection mode. Otherwise the toolbar is hidden and the handles are
                            // cleared.
                            if (!relativeToOriginal && start != end) {
                                node.manager.enterSelectionMode(true)
                            } else {
                                val manager = node.manager
                                manager.hideSelectionToolbar()
                                // The handle state is reset only when the manager has a state
                                // object; with none, only the toolbar is hidden.
                                manager.state?.handleState = handleState
                            }

                            // The text is kept and only the selection changes; composition is
                            // passed as null, so any composing range is dropped from the new
                            // value, and the call then reports true.
                            node.state.onValueChange.invoke(
                                TextFieldValue(node.value.annotatedString, TextRange(start, end), null)
                            )
                        } else {
                            val manager = node.manager
                            manager.hideSelectionToolbar()
                            manager.state?.handleState = handleState
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }

                // True only when a new value was sent through onValueChange.
                return handled
            }

            2 -> {
                // first is the modifier to extend and second the composer holding the remembered
                // slots; the third argument is not read.
                val manager = this.target as TextFieldSelectionManager
                val modifier = first as Modifier
                val composer = second as GapComposer
                // Remembered slots are read in a fixed order (size, center provider, size
                // updater). Reordering them would mix values up between recompositions.
                composer.startReplaceGroup(1980580247)

                // Reading LocalDensity here lets a density change rebuild only the size updater
                // slot below.
                val density = composer.consume(LocalDensity)
                var sizeState = composer.rememberedValue()
                if (sizeState === Composer.Empty) {
                    // Starts at 0 x 0 until the size updater reports a measured size.
                    sizeState = mutableStateOf(IntSize(0L))
                    composer.updateRememberedValue(sizeState)
                }

                // Both the center provider and the size updater capture this one state object, so
                // they work on the same size value.
                val size = sizeState as MutableState<*>
                val managerChanged = composer.changedInstance(manager)
                var centerProvider = composer.rememberedValue()
                // Rebuilt only when the manager instance changes.
                if (managerChanged || centerProvider === Composer.Empty) {
                    centerProvider = `Recomposer$$ExternalSyntheticLambda6`(manager, size, 15)
                    composer.updateRememberedValue(centerProvider)
                }

                val center = centerProvider as Function0<*>
                val densityChanged = composer.changed(density)
                var sizeUpdater = composer.rememberedValue()
                // Rebuilt when density changes, since the size conversion depends on it.
                if (densityChanged || sizeUpdater === Composer.Empty) {
                    sizeUpdater = `TextFieldSelectionManager_androidKt$$ExternalSyntheticLambda4`(density, size, 0)
                    composer.updateRememberedValue(sizeUpdater)
                }

                val onSizeChanged = sizeUpdater as Function1<*, *>
                // composed defers building the final modifier until it is applied; its factory
                // receives the center provider and the size updater.
                val result = modifier.composed(
                    factory = `AlertDialogKt$$ExternalSyntheticLambda13`(center, onSizeChanged, 4) as @Composable Modifier.() -> Modifier
                )
                // Closes the replace group opened above. The start and end calls must stay paired.
                composer.endReplaceGroup()
                return result
            }

            3 -> {
                val state = this.target as SliderState
                val scope = first as MeasureScope
                // The child is measured with the incoming constraints unchanged, and the layout
                // then takes exactly its size.
                val placeable = (second as Measurable).measure(third as Constraints)
                val cornerSize =
                    if (Dp(Float.NaN) == Dp(Float.NaN)) {
                        if (state.orientation == Orientation.Vertical) {
                            // In this branch the corner size is half the cross-axis extent. A
                            // horizontal placeable 20 px tall gives 10.
                            placeable.width / 2
                        } else {
                            placeable.height / 2
                        }
                    } else {
                        with(scope) { Dp(Float.NaN).roundToPx() }
                    }

                val width = placeable.width
                val height = placeable.height
                // The corner size is exposed as an alignment line. The layout takes exactly the
                // placeable's size.
                val alignmentLines = Collections.singletonMap<AlignmentLine, Int>(CornerSizeAlignmentLine, cornerSize)
                // The placement lambda captures the placeable, so placing this layout places the
                // measured child.
                return scope.layout(width, height, alignmentLines, `BadgeKt$$ExternalSyntheticLambda4`(placeable, 9))
            }

            4 -> {
                val heightProvider = this.target as Function0<*>
                val scope = first as MeasureScope
                val measurable = second as Measurable
                val constraints = third as Constraints
                // The provider is called on every measure, so the current minimum height is used
                // each time rather than a value fixed when the policy was built.
                val minHeight = (heightProvider.invoke() as Dp).value
                val constraintsValue = constraints.value
                // An unspecified (NaN) height becomes 0, and the result is clamped into the
                // incoming constraints. For example, 48 dp at density 2 is 96 px, and with a
                // maxHeight of 80 it becomes 80.
                val height = Constraints(constraintsValue).constrainHeight(
                    if (Dp(minHeight) != Dp(Float.NaN)) with(scope) { Dp(minHeight).roundToPx() } else 0
                )
                // Only minHeight is replaced, which forces the child to be at least that tall. The
                // mask 11 keeps the other three bounds.
                val placeable =
                    measurable.measure(constraints.copy(minHeight = height))
                // The layout reports the child's own size rather than the clamped height, so a
                // child taller than height keeps its full height.
                val width = placeable.width
                val placeableHeight = placeable.height
                val placement = `BadgeKt$$ExternalSyntheticLambda4`(placeable, 10)
                return scope.layout(
                    width,
                    placeableHeight,
                    emptyMap(),
                    placement
                )
            }

            5 -> {
                val content = this.target as MovableContent<Any?>
                val composer = second as GapComposer
                // Change bits supplied by the caller under mask 6 are kept; they are computed here
                // only when both are clear.
                var changed = third as Int
                // When the parameter bits are unknown (0), they are computed: 4 means changed, 2
                // means same. Bit 8 selects an instance comparison instead of equality.
                if ((changed and 6) == 0) {
                    changed = changed or
                        (if (if ((changed and 8) == 0) composer.changed(first) else composer.changedInstance(first)) 4 else 2)
                }

                // 18 = 16 | 2 means the parameter is known unchanged. Any other pattern runs the
                // body, and bit 1 is passed separately to force execution.
                val parametersChanged = (changed and 0x13) != 18
                // For example, changed 16 with an equal parameter becomes 18 and may be skipped,
                // while changed 0 becomes 2, which differs from 18, so the body runs.
                if (composer.shouldExecute(parametersChanged, changed and 1)) {
                    // first is passed as the movable content's parameter; skipping keeps the
                    // content inserted earlier at this position.
                    composer.insertMovableContent(content, first)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            6 -> {
                val holder = this.target as SaveableStateHolder
                val entry = first as NavEntry<*>
                val composer = second as GapComposer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    // The same change-bit scheme applies, using equality on the entry.
                    changed = changed or (if (composer.changed(entry)) 4 else 2)
                }

                val parametersChanged = (changed and 0x13) != 18
                if (composer.shouldExecute(parametersChanged, changed and 1)) {
                    // State saved through the holder is keyed by contentKey, so an entry that
                    // returns with the same contentKey gets its saved state back.
                    saveableStateProvider(holder,
                        entry.contentKey,
                        rememberedLambda(
                            121262920,
                            `SceneSetupNavEntryDecorator$$ExternalSyntheticLambda2`(entry, 1),
                            composer
                        ),
                        composer,
                        48
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            7 -> {
                val entriesState = this.target as State<*>
                val entry = first as NavEntry<*>
                val composer = second as GapComposer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(entry)) 4 else 2)
                }

                val parametersChanged = (changed and 0x13) != 18
                if (composer.shouldExecute(parametersChanged, changed and 1)) {
                    // Reading the State's value during composition makes this body recompose when
                    // the entries list changes.
                    val entries = entriesState.value as List<*>
                    // The matcher is rebuilt only when the entry was reported changed (bits 0xe
                    // equal 4).
                    val entryChanged = (changed and 0xe) == 4
                    // The matcher captures entry, so it must be rebuilt when a different entry
                    // arrives; otherwise the remembered one is reused.
                    var matcher = composer.rememberedValue()
                    if (entryChanged || matcher === Composer.Empty) {
                        matcher = `ForwardingFileSystem$$ExternalSyntheticLambda0`(entry, 11)
                        composer.updateRememberedValue(matcher)
                    }

                    val matches = matcher as Function1<Any?, *>

                    // RESUMED if any listed entry matches, CREATED otherwise
                    var maxLifecycle = Lifecycle.State.CREATED
                    // Both walks stop at the first match. Lists with RandomAccess are indexed;
                    // other lists use an iterator.
                    if (entries is RandomAccess) {
                        val size = entries.size
                        var index = 0
                        while (index < size) {
                            // Each element is tested by the matcher, whose result must be a
                            // Boolean.
                            if (matches.invoke(entries[index]) as Boolean) {
                                maxLifecycle = Lifecycle.State.RESUMED
                                break
                            }
                            index++
                        }
                    } else if (!entries.isEmpty()) {
                        val iterator = entries.iterator()
                        while (iterator.hasNext()) {
                            if (matches.invoke(iterator.next()) as Boolean) {
                                maxLifecycle = Lifecycle.State.RESUMED
                                break
                            }
                        }
                    }

                    // The owner is remembered at this position and capped at maxLifecycle, so it
                    // follows the entry's presence in the list on each recomposition.
                    val owner = rememberedLifecycleOwner(maxLifecycle, composer)
                    // Only content run inside this provider sees the capped owner as
                    // LocalLifecycleOwner.
                    compositionLocalProvider(
                        LocalLifecycleOwner provides owner,
                        rememberedLambda(
                            -1713684244,
                            `SceneSetupNavEntryDecorator$$ExternalSyntheticLambda2`(entry, 2),
                            composer
                        ),
                        composer,
                        56
                    )
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            8 -> {
                // The map is shared by every call on this target, so cached wrappers outlive
                // recompositions of this body for as long as the map lives.
                val movableContents = this.target as SnapshotStateMap<Any?, Any?>
                val entry = first as NavEntry<*>
                val composer = second as GapComposer
                var changed = third as Int
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(entry)) 4 else 2)
                }

                val parametersChanged = (changed and 0x13) != 18
                if (composer.shouldExecute(parametersChanged, changed and 1)) {
                    // contentKey serves both as the exclusion test and as the movable group key.
                    val contentKey = entry.contentKey
                    // Excluded entries still open and close an empty replace group, so the group
                    // structure matches either way.
                    if (!composer.consume(LocalEntriesToExcludeFromCurrentScene)
                            .contains(contentKey)
                    ) {
                        composer.startReplaceGroup(1574916499)
                        // The movable group is keyed by contentKey so the entry's content keeps
                        // its identity when its position changes.
                        composer.startMovableGroup(1159182959, contentKey)
                        var remembered = composer.rememberedValue()
                        if (remembered === Composer.Empty) {
                            // One content wrapper is stored per contentKey in the shared map and
                            // reused on later compositions.
                            var content = movableContents[contentKey]
                            if (content == null) {
                                // The movable content takes a composable and simply runs it, so
                                // the same content can move to another place while keeping its
                                // state.
                                val movableContent = MovableContent<Any?> { (it as @Composable () -> Unit)() }
                                // classId 5 makes this wrapper insert the movable content with the
                                // argument it receives.
                                val lambda = WidgetResizeAndThreeArgumentBodies(movableContent, 5)
                                content = ComposableLambdaImpl(1032736913, true, lambda)
                                // Stored only when the key is absent, so later compositions for
                                // the same contentKey, even from another group, find the same
                                // wrapper.
                                movableContents[contentKey] = content
                            }

                            // Remembered in the movable group, so this position reads the map only
                            // on its first composition.
                            remembered = content as Function3<*, *, *, *>
                            composer.updateRememberedValue(remembered)
                        }

                        (remembered as Function3<Any?, Any?, Any?, Any?>).invoke(
                            rememberedLambda(
                                -804085656,
                                `SceneSetupNavEntryDecorator$$ExternalSyntheticLambda2`(entry, 0),
                                composer
                            ),
                            composer,
                            54
                        )
                        // These close the movable group, then the replace group, in reverse order
                        // of opening.
                        composer.endMovableGroup()
                        composer.endReplaceGroup()
                    } else {
                        // The empty group uses a different key, so switching an entry between
                        // excluded and shown replaces the group instead of reusing its slots.
                        composer.startReplaceGroup(1576267665)
                        composer.endReplaceGroup()
                    }
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            9 -> {
                // Only the change bits are read; first is ignored and the content runs in the
                // given composer.
                val content = this.target as ComposableLambdaImpl
                val composer = second as GapComposer
                val changed = third as Int
                // 16 | 0 means the parameter is known unchanged. Only then may the body be
                // skipped.
                val parametersChanged = (changed and 0x11) != 16
                // For example, changed 16 may skip, while 17 runs because bit 1 forces execution.
                if (composer.shouldExecute(parametersChanged, changed and 1)) {
                    content.invoke(composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }

                return Unit
            }

            10 -> {
                // Only first is used and must be a Throwable; the other two arguments are ignored.
                val handler = this.target as `ForwardingFileSystem$$ExternalSyntheticLambda0`
                handler.invoke(first as Throwable)
                return Unit
            }

            11 -> {
                val mutex = this.target as MutexImpl
                // The owner is reset to null first so that unlock(null) is accepted whichever
                // owner took the lock.
                mutex.setPrivateField("owner\$volatile", null)
                // kotlinx's unlock throws IllegalStateException when the mutex is not locked, so
                // this body expects a held lock.
                mutex.unlock(null)
                return Unit
            }

            else -> {
                // A kotlinx Semaphore's release throws when releases outnumber acquires, so each
                // call must pair with an earlier acquire; all three arguments are ignored.
                val semaphore = this.target as SemaphoreAndMutexImpl
                semaphore.release()
                return Unit
            }
        }
    }
}

/** [rememberComposableLambda] for a tracked [block], remembered in [composer]'s current group. */
private fun rememberedLambda(key: Int, block: Any, composer: Composer): Any =
    (@Composable { rememberComposableLambda(key, true, block) } as (Composer, Int) -> Any)(composer, 0)

/**
 * Runs SaveableStateProvider inside the given composer by calling a composable lambda as a plain
 * (Composer, Int) function; changed is forwarded as that lambda's change bits.
 */
private fun saveableStateProvider(holder: SaveableStateHolder, key: Any, content: Any, composer: Composer, changed: Int) =
    (@Composable { holder.SaveableStateProvider(key, content as @Composable () -> Unit) } as (Composer, Int) -> Unit)(composer, changed)

/**
 * Uses the same calling pattern for CompositionLocalProvider, so value is provided only to content
 * run inside this call.
 */
private fun compositionLocalProvider(value: ProvidedValue<*>, content: Any, composer: Composer, changed: Int) =
    (@Composable { CompositionLocalProvider(value, content as @Composable () -> Unit) } as (Composer, Int) -> Unit)(composer, changed)

/**
 * Uses the same pattern with change bits 0, so the owner is remembered in the composer's current
 * group and survives recompositions at this position.
 */
private fun rememberedLifecycleOwner(maxLifecycle: Lifecycle.State, composer: Composer): LifecycleOwner =
    (@Composable { rememberLifecycleOwner(maxLifecycle) } as (Composer, Int) -> LifecycleOwner)(composer, 0)
