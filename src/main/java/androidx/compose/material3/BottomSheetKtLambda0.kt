/*
 * Bundles fifteen unrelated zero-argument actions behind one Function0. Each invoke picks a branch
 * from classId and reads the three captured values as the types that branch needs, so a caller
 * must pass values of the kinds its classId casts to. The branches cover sheet motion specs,
 * bring-into-view bookkeeping, lazy list and pager content, accessibility and tooltip actions,
 * composition stack traces, a counter update, navigation state, drawer and workspace launches, and
 * a spring animation. Any classId outside 0 to 14 falls to the last branch.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER", "UNCHECKED_CAST")
@file:OptIn(ExperimentalMaterial3Api::class, androidx.compose.runtime.tooling.ComposeToolingApi::class)

package androidx.compose.material3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.BringIntoViewRequestPriorityQueue
import androidx.compose.foundation.gestures.BringIntoViewSpec
import androidx.compose.foundation.gestures.ContentInViewNode
import androidx.compose.foundation.gestures.UpdatableAnimationState
import androidx.compose.foundation.internal.throwIllegalStateException
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListScrollPosition
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerLayoutIntervalContent
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.relocation.BringIntoViewResponderNode
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DerivedSnapshotState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.composer.gapbuffer.GapAnchor
import androidx.compose.runtime.composer.gapbuffer.SlotWriter
import androidx.compose.runtime.composer.gapbuffer.changelist.OperationErrorContext
import androidx.compose.runtime.internal.AtomicInt
import androidx.compose.runtime.internal.AwaiterQueue
import androidx.compose.runtime.tooling.ComposeStackTrace
import androidx.compose.runtime.tooling.ComposeStackTraceFrame
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.node.NodeCoordinator
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.runtime.tooling.buildTrace
import androidx.lifecycle.ViewModelLazy
import androidx.navigation3.scene.SceneInfo
import androidx.navigationevent.compose.NavigationEventState
import com.calrivik.launcher.platform.DrawerActions
import com.calrivik.launcher.platform.DrawerApp
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.FastScrollStrip
import com.calrivik.library.util.callPrivate
import com.calrivik.library.util.privateField
import com.calrivik.library.util.setPrivateField
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds three untyped captures and a branch selector, all fixed at construction, so one instance
 * runs the same branch every time it is invoked.
 */
class BottomSheetKtLambda0(
    private val value0: Any?,
    private val value1: Any?,
    private val value2: Any?,
    private val classId: Byte
) : Function0<Any?> {

    // The fourth spec is accepted but not kept.
    @Suppress("UNUSED_PARAMETER")
    constructor(
        initialValue: SheetState,
        showAnimationSpec: FiniteAnimationSpec<Float>,
        hideAnimationSpec: FiniteAnimationSpec<Float>,
        unusedAnimationSpec: FiniteAnimationSpec<Float>
    ) : this(initialValue, showAnimationSpec, hideAnimationSpec, 0)

    /**
     * Most branches return Unit. Branch 2 returns a LazyListItemProviderImpl, 3 a
     * PagerLayoutIntervalContent, 4 a translated Rect or null, 5 the Boolean true, and 7 a
     * ComposeStackTrace, so callers cast the result to match the classId they built.
     */
    override fun invoke(): Any? =
        when (classId.toInt()) {
            // The four-spec constructor selects this branch; each invoke assigns the two captured
            // specs to showMotionSpec and hideMotionSpec again.
            0 -> {
                value0 as androidx.compose.material3.SheetState
                value1 as FiniteAnimationSpec<Float>
                val hideAnimationSpec = value2 as FiniteAnimationSpec<Float>
                value0.showMotionSpec = value1
                value0.hideMotionSpec = hideAnimationSpec

                Unit
            }
            1 -> {
                value0 as androidx.compose.foundation.gestures.ContentInViewNode
                value1 as UpdatableAnimationState
                value2 as BringIntoViewSpec

                with(value0) {
                    // The queue object is read once, but its inner vector is read again on each
                    // pass of the loop below.
                    val requests = privateField("bringIntoViewRequests") as BringIntoViewRequestPriorityQueue
                    // Resume every pending request whose bounds are already fully visible.
                    while (true) {
                        val beyondBoundsItems = requests.privateField("requests") as MutableVector<*>
                        // An empty queue ends the drain without resuming anything.
                        if (beyondBoundsItems.size == 0) {
                            break
                        }
                        // Only the tail entry is examined, so requests are resumed from the end;
                        // the loop stops at the first tail entry that is still out of view and
                        // leaves earlier entries pending even if they are visible.
                        val targetBounds = (beyondBoundsItems.last() as ContentInViewNode.Request).currentBounds.invoke()
                        // A request whose bounds lambda returns null skips the visibility check
                        // and is resumed like a visible one.
                        if (targetBounds != null && !(callPrivate("isMaxVisible--EQwtKw", targetBounds, viewportSizeOrZero.packedValue, IntOffset.Zero.packedValue) as Boolean)) {
                            break
                        }
                        // resume the caller waiting on this request
                        (beyondBoundsItems.removeAt(beyondBoundsItems.size - 1) as ContentInViewNode.Request)
                            .continuation.resume(Unit)
                    }

                    // Focus tracking is switched off only when the focused rect exists and is
                    // fully visible; a null rect leaves tracking on.
                    if (privateField("trackingFocusedChild") as Boolean) {
                        val focusedChildBounds = (privateField("getFocusedRect") as () -> Rect?)()
                        if (focusedChildBounds != null && callPrivate("isMaxVisible--EQwtKw", focusedChildBounds, viewportSizeOrZero.packedValue, IntOffset.Zero.packedValue) as Boolean) {
                            setPrivateField("trackingFocusedChild", false)
                        }
                    }
                    // The delta is computed last, after the queue and focus tracking have been
                    // updated, using the spec and a zero offset, and is written into the animation
                    // state's value.
                    value1.value = callPrivate("calculateScrollDelta-I_oMVgE", value2, IntOffset.Zero.packedValue) as Float
                }
                Unit
            }
            // The content state is read once into intervalContent, so the provider and its key
            // index map are built from the same value.
            2 -> {
                value0 as DerivedSnapshotState<LazyListIntervalContent>
                value1 as LazyListState
                value2 as LazyItemScopeImpl
                val intervalContent = value0.value
                // The key index map covers only the nearest range taken from the scroll position's
                // range state at the moment of this call.
                LazyListItemProviderImpl(
                        value1,
                        intervalContent,
                        value2,
                        NearestRangeKeyIndexMap((value1.privateField("scrollPosition") as LazyListScrollPosition).nearestRangeState.value, intervalContent),
                    )
            }
            // The content lambda, key function and page count are read at call time, so each
            // invoke builds fresh content from the current state values; a null key function is
            // passed on as null.
            3 -> {
                value0 as MutableState<@Composable PagerScope.(page: Int) -> Unit>
                value1 as MutableState<((index: Int) -> Any)?>
                value2 as Function0<Int>
                PagerLayoutIntervalContent(
                    pageContent = value0.value,
                    key = value1.value,
                    pageCount = value2(),
                )
            }
            // Gets the local rect through the responder helper; if that rect is null, the branch
            // returns null without touching the responder.
            4 -> {
                value0 as BringIntoViewResponderNode
                val rect = value0.callPrivate("bringIntoView\$localRect",
                    value0,
                    value1 as NodeCoordinator,
                    value2 as () -> Rect?,
                ) as Rect?
                if (rect != null) {
                    // The responder must be a ContentInViewNode, or this cast throws.
                    val responder = value0.responder as ContentInViewNode
                    // The check runs before any offset math and throws with the message below
                    // while the viewport size equals IntSize(-1, -1).
                    if (responder.viewportSize == IntSize(-1, -1)) {
                        throwIllegalStateException(
                            "Expected BringIntoViewRequester to not be used before parents are placed."
                        )
                    }
                    val viewportSize = responder.viewportSizeOrZero
                    // The Long result is read as a packed Offset and negated, so the rect moves
                    // opposite to the relocation offset; for example, an offset of (0, 120) moves
                    // a rect with top 300 to top 180.
                    rect.translate(-androidx.compose.ui.geometry.Offset(responder.callPrivate("relocationOffset-fbGrOKE", rect, viewportSize.packedValue, IntOffset.Zero.packedValue) as Long))
                } else {
                    null
                }
            }
            // Expand runs only if confirmValueChange accepts Expanded, but true is returned either
            // way, so the accessibility action reports success even when the change is refused.
            5 -> {
                value0 as SheetState
                value1 as CoroutineScope
                value2 as SheetState
                if (value0.confirmValueChange.invoke(SheetValue.Expanded)) {
                    value1.launch { value2.expand() }
                }
                true
            }
            // The flag is cleared at once while dismiss runs in the launched coroutine, so readers
            // see false before dismiss completes; a tooltip that is not visible leaves both
            // untouched.
            6 -> {
                value0 as TooltipStateImpl
                value1 as CoroutineScope
                value2 as MutableState<Boolean>
                if (value0.isVisible) {
                    value1.launch { value0.dismiss() }
                    value2.value = false
                }
                Unit
            }
            7 -> {
                value0 as GapAnchor?
                value1 as SlotWriter
                value2 as OperationErrorContext
                // With a non-null anchor, the writer advances by the gap to the anchored group, so
                // an anchor index of 12 with current group 5 advances by 7; a null anchor leaves
                // the writer where it is.
                value0?.let { anchor -> value1.advanceBy(value1.anchorIndex(anchor) - value1.currentGroup) }
                val staticTrace = value1.buildTrace(null, value1.currentGroup, null)
                // The group offset of the static trace's last frame, if there is one, becomes the
                // source position handed to the generator trace.
                val sourceInfo = staticTrace.lastOrNull()?.groupOffset
                var generatorTrace: List<ComposeStackTraceFrame> = value2.buildStackTrace(sourceInfo)
                // The first frame is rebuilt only when both a source offset and generator frames
                // exist; otherwise the generator trace is used as it is.
                if (sourceInfo != null && generatorTrace.isNotEmpty()) {
                    // Replace the first generator frame with a frame with the source offset.
                    val frame = generatorTrace.first()
                    generatorTrace =
                        listOf(ComposeStackTraceFrame(frame.groupKey, null, sourceInfo)) + generatorTrace.drop(1)
                }
                // Static frames come first, then generator frames, in one list.
                ComposeStackTrace(
                    staticTrace + generatorTrace,
                    value2.sourceInformationEnabled
                )
            }
            8 -> {
                value0 as AwaiterQueue.Awaiter
                value1 as ViewModelLazy<*>
                value2 as Ref.IntRef

                // The awaiter is cancelled before the counter is touched, so the cancel happens
                // even when no decrement follows.
                value0.cancel()

                // Decrement the counter only while its generation bits (27-30) still match.
                val factoryProducer = value1.privateField("factoryProducer") as AtomicInt
                val element = value2.element
                var current: Int
                // compareAndSet is retried until no other thread changed the value between the
                // read and the write; on a generation mismatch the same value is written back,
                // which just ends the loop. With current = (3 shl 27) + 5 and element 3 the result
                // is (3 shl 27) + 4, while element 2 leaves the value unchanged.
                do {
                    current = factoryProducer.get()
                } while (
                    !factoryProducer.compareAndSet(
                        current,
                        if (((current ushr 27) and 0xf) == element) current - 1 else current
                    )
                )
                Unit
            }
            9 -> {
                value0 as NavigationEventState<SceneInfo<*>>
                // Replaces the current and back info, and the forward list is always emptied,
                // whatever it held before.
                value0.currentInfo = value1 as SceneInfo<*>
                    value0.backInfo = value2 as List<SceneInfo<*>>
                    value0.forwardInfo = listOf()
                Unit
            }
            10 -> {
                value0 as FastScrollStrip
                value1 as List<*>
                val getSectionFor = value2 as Function1<@ParameterName(name = "index") Int, @ParameterName(name = "section") String>

                    // Each time this branch runs, it installs a new callback whose captured
                    // lastSectionIndex starts again at -1.
                    value0.sections = value1.size
                    var lastSectionIndex = -1
                    // lastSectionIndex persists across calls, so this returns true only when the
                    // section differs from the previous call's; an empty list has no section, so
                    // it reports false. With 10 items, fraction
                    // 0.95 maps to index 9, and fraction 1 gives 10, which is clamped to 9.
                    value0.onFraction = onFraction@{ fraction ->
                        if (value1.isEmpty()) return@onFraction false
                        // The fraction is clamped to 0..1 first, so values outside that range act
                        // like the nearest end.
                        val itemIndex = (fraction.coerceIn(0f, 1f) * value1.size).toInt().coerceIn(0, value1.lastIndex)
                        val section = getSectionFor(itemIndex)
                        @Suppress("UNCHECKED_CAST")
                        val sectionIndex = (value1 as List<String>).indexOfFirst { it == section }
                        // indexOfFirst gives -1 when the section string is not in the list, which
                        // equals the starting value, so a first lookup of a missing section
                        // reports no change.
                        if (sectionIndex != lastSectionIndex) {
                            lastSectionIndex = sectionIndex
                            true
                        } else false
                    }
                Unit
            }
            11 -> {
                value0 as DrawerActions
                value1 as DrawerApp
                value2 as State<Rect>

                // Each rect edge goes through toInt, which truncates toward zero, so a left edge
                // of 10.7 becomes 10.
                value0 .launchApp(
                        value1 .key,
                        value2 .value.left.toInt(),
                        value2 .value.top.toInt(),
                        value2 .value.right.toInt(),
                        value2 .value.bottom.toInt()
                    )
                Unit
            }
            12 -> {
                value0 as (Long, Rect) -> Unit
                value1 as WorkspaceItem
                value2 as MutableState<Rect>
                // The rect is read from the state at call time and passed with the item's id.
                value0(value1.id, value2.value)
                Unit
            }
            13 -> {
                value0 as LauncherViewModel
                value1 as WorkspaceItem
                // The state is read once, so all four edges come from the same rect; they are
                // truncated the same way as in branch 11.
                val bounds = (value2 as MutableState<Rect>).value
                value0.launch(value1, bounds.left.toInt(), bounds.top.toInt(), bounds.right.toInt(), bounds.bottom.toInt())
                Unit
            }
            14 -> {
                value0 as CoroutineScope
                value1 as Animatable<Float, AnimationVector1D>
                value2 as MutableState<Int>
                // Targets 1 when the state is 0 and 0 for any other value, including negatives;
                // launch returns at once, so the branch ends before the animation does.
                value0.launch {
                        value1.animateTo(
                            targetValue = if (value2.value == 0) 1f else 0f,
                            animationSpec = spring(
                                dampingRatio = Spring.DampingRatioLowBouncy,
                                stiffness = Spring.StiffnessLow,
                            ),
                        )
                    }
                Unit
            }
            else -> {
                value0 as (Any?) -> Any?
                value2 as MutableState<Boolean>
                // The flag is cleared before the callback is invoked with value1, so the callback
                // already sees false.
                value2.value = false
                value0(value1)
                Unit
            }
        }
}
