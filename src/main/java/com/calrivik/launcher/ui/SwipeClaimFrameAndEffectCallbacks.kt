/*
 * Gathers the bodies of several one-argument callbacks in one class: invoke casts the four stored
 * slots back according to the tag and runs one body. Tag 0 decides whether a drag delta is claimed
 * and clears a state when it is. Tag 1 is a per-frame block for an Animatable that stops at its
 * bounds, 2 advances an infinite transition on each frame, 3 dispatches a mouse-wheel scroll
 * animation, and 4 sums the size of a prefetched lazy-grid item. Tag 5 and the last branch are
 * effects that return a dispose handle, and several bodies read or write library internals by name
 * through privateField, setPrivateField and callPrivate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "INVISIBLE_SETTER", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.calrivik.launcher.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.durationScale
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.gestures.MouseWheelScrollingLogic
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.NestedScrollScope
import androidx.compose.foundation.lazy.grid.LazyGridMeasureResult
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.animation.core.updateState
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda0`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.compose.ui.text.input.PlatformTextInputService
import androidx.compose.runtime.collection.MutableVector
import com.calrivik.library.util.callPrivate
import com.calrivik.library.util.privateField
import com.calrivik.library.util.setPrivateField
import java.util.concurrent.atomic.AtomicReference
import androidx.compose.ui.text.input.TextInputSession
import androidx.navigation3.runtime.NavEntryDecorator
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** Several merged lambda bodies; [switching_field] selects the one that [invoke] runs. */
@Suppress("UNCHECKED_CAST")
class SwipeClaimFrameAndEffectCallbacks : Function1<Any?, Any?> {
    /**
     * Tag set by the constructor: the typed constructors set 0, 2, 4 or 6, the generic one any
     * value; every value outside 0–5 runs the last branch.
     */
    @JvmField val switching_field: Byte
    /**
     * The slots hold different objects for each tag, and the constructors don't fill them in
     * parameter order. Each branch's casts must therefore match the constructor that set its tag;
     * tag 2, for instance, keeps the transition in first and the duration-scale ref in fourth.
     */
    @JvmField val first: Any?
    @JvmField val second: Any?
    @JvmField val third: Any?
    @JvmField val fourth: Any?

    constructor(mutableState: MutableState<*>, infiniteTransition: InfiniteTransition, floatRef: Ref.FloatRef, coroutineScope: CoroutineScope) {
        // Frame callback for an infinite transition: floatRef carries the last applied duration
        // scale from one frame to the next.
        this.switching_field = 2
        this.first = infiniteTransition
        this.second = mutableState
        this.third = coroutineScope
        this.fourth = floatRef
    }

    /**
     * The parameters come in the order first, second, fourth, third, so callers pass the fourth
     * slot before the third.
     */
    constructor(first: Any?, second: Any?, fourth: Any?, third: Any?, classId: Byte) {
        this.switching_field = classId
        this.first = first
        this.second = second
        this.fourth = fourth
        this.third = third
    }

    /**
     * Tag 0 reads the drag amount from floatState and the scroll position from lazyGridState on
     * every call, so it always uses their current values.
     */
    constructor(floatState: MutableFloatState, mutableState: MutableState<*>, lazyGridState: LazyGridState, mutableState2: MutableState<*>) {
        this.switching_field = 0
        this.first = floatState
        this.second = mutableState
        this.third = lazyGridState
        this.fourth = mutableState2
    }

    constructor(set: Set<*>, obj: Any?, set2: Set<*>, mutableState: MutableState<*>) {
        // obj is the key that the effect adds to set and, on dispose, removes again.
        this.switching_field = 6
        this.first = set
        this.second = mutableState
        this.third = set2
        this.fourth = obj
    }

    constructor(arrayList: ArrayList<*>?, intRef: Ref.IntRef, list: List<*>, i: Int, lazyGridMeasureResult: LazyGridMeasureResult) {
        // The prefetch body reads list only for its size, and it appends to arrayList only when
        // arrayList isn't null.
        this.switching_field = 4
        this.first = arrayList
        this.second = intRef
        this.third = lazyGridMeasureResult
        this.fourth = list
    }

    /**
     * Only the matching branch casts its slots, so a slot of the wrong type fails with
     * ClassCastException only when that tag runs.
     */
    override fun invoke(obj: Any?): Any? {
        when (switching_field.toInt()) {
            0 -> {
                val f = obj as Float
                val dragAmount = (first as MutableFloatState).floatValue
                // second must hold a Boolean, but it is read only when the amount is at most 0 and
                // the delta isn't negative.
                val mutableState = second as MutableState<*>
                val lazyGridState = third as LazyGridState
                val mutableState2 = fourth as MutableState<Any?>
                // At a drag amount of zero or less, any negative delta matches, and so does any
                // delta while the flag in second is true. At a positive amount, only a positive
                // delta at the very top of the grid matches: amount 5, delta 3, index 0, offset 0
                // gives true, while offset 12 gives false.
                val matches = if (dragAmount <= 0.0f) f < 0.0f || (mutableState.value as Boolean) else f > 0.0f && lazyGridState.firstVisibleItemIndex == 0 && lazyGridState.firstVisibleItemScrollOffset == 0
                if (matches) {
                    // A matching drag clears the state held in fourth.
                    mutableState2.value = null
                }
                return matches
            }
            1 -> {
                val animatable = first as Animatable<Any?, AnimationVector>
                val animationState = second as AnimationState<Any?, AnimationVector>
                // fourth may be null, and then no callback runs on any frame.
                val function1 = fourth as Function1<Any?, Any?>?
                val booleanRef = third as Ref.BooleanRef
                val animationScope = obj as AnimationScope<Any?, AnimationVector>
                // The frame's values are copied into the Animatable before the bounds check, so
                // clamping works on the current value.
                animationScope.updateState(animatable.internalState)
                val valueState = animationScope
                // clampToBounds limits the value to the Animatable's bounds, so an unchanged
                // result means this frame is in bounds.
                val clamped = animatable.callPrivate("clampToBounds", valueState.value)
                // Out of bounds: both stored states take the clamped value, the callback sees it,
                // the animation is cancelled and booleanRef records that it stopped at a bound.
                if (clamped != valueState.value) {
                    animatable.internalState.value = clamped
                    animationState.value = clamped
                    if (function1 != null) {
                        // The callback sees the Animatable after its value has been clamped, so it
                        // never observes an out-of-bounds value.
                        function1.invoke(animatable)
                    }
                    animationScope.cancelAnimation()
                    // booleanRef is set after cancelAnimation, and nothing here sets it back to
                    // false.
                    booleanRef.element = true
                } else if (function1 != null) {
                    function1.invoke(animatable)
                }
                return Unit
            }
            2 -> {
                val mutableState3 = second as MutableState<*>
                val infiniteTransition = first as InfiniteTransition
                val floatRef = fourth as Ref.FloatRef
                val coroutineScope = third as CoroutineScope
                // obj is the frame time in nanoseconds, and it becomes the transition's start time
                // when the transition restarts.
                val frameTimeNanos = obj as Long
                val state = mutableState3.value as State<*>?
                val currentTimeNanos = if (state != null) (state.value as Number).toLong() else frameTimeNanos
                // The animations are read from the transition's private vector on every frame, so
                // children added later are included.
                val animations = infiniteTransition.privateField("_animations") as MutableVector<Any?>
                // Restart when the transition has never started (Long.MIN_VALUE) or the duration
                // scale has changed; each child then re-anchors its offset on its next pass.
                if (infiniteTransition.privateField("startTimeNanos") as Long == Long.MIN_VALUE || floatRef.element != coroutineScope.coroutineContext.durationScale) {
                    infiniteTransition.setPrivateField("startTimeNanos", frameTimeNanos)
                    val content = animations.content
                    val size = animations.size
                    for (i in 0 until size) {
                        (content[i] as InfiniteTransition.TransitionAnimationState<*, *>).setPrivateField("startOnTheNextFrame", true)
                    }
                    // Storing the scale here makes the restart check pass on later frames until
                    // the scale changes again.
                    floatRef.element = coroutineScope.coroutineContext.durationScale
                }
                val durationScale = floatRef.element
                // Scale 0 means no animation: every child jumps to its target and stays marked to
                // restart.
                if (durationScale == 0.0f) {
                    // While the scale stays 0, every frame repeats this jump, so children hold
                    // their target values.
                    val content = animations.content
                    val size = animations.size
                    for (i in 0 until size) {
                        val animationState = content[i] as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        // mutableTargetValue is the target the child animation moves toward, so
                        // the value snaps straight there.
                        animationState.value = animationState.animation.mutableTargetValue
                        animationState.setPrivateField("startOnTheNextFrame", true)
                    }
                } else {
                    // Elapsed time is divided by the scale and truncated, so 2_000_000_000 ns at
                    // scale 2.0 gives 1_000_000_000 ns.
                    val playTimeNanos = ((currentTimeNanos - infiniteTransition.privateField("startTimeNanos") as Long) / durationScale).toLong()
                    val content = animations.content
                    val size = animations.size
                    // Starts true and turns false at the first child that is still unfinished
                    // after this frame.
                    var allFinished = true
                    for (i in 0 until size) {
                        val animationState = content[i] as InfiniteTransition.TransitionAnimationState<Any?, AnimationVector>
                        // A child that is already finished is not advanced again here, even after
                        // the restart above marks it.
                        var isFinished = animationState.isFinished
                        if (!isFinished) {
                            // Every animation state in the vector belongs to this transition.
                            (infiniteTransition.privateField("refreshChildNeeded\$delegate") as MutableState<Boolean>).value = false
                            if (animationState.privateField("startOnTheNextFrame") as Boolean) {
                                animationState.setPrivateField("startOnTheNextFrame", false)
                                // On a child's first frame its offset is the current play time, so
                                // its elapsed time starts at 0.
                                animationState.setPrivateField("playTimeNanosOffset", playTimeNanos)
                            }
                            // For example, a play time of 500 ms and an offset of 200 ms evaluate
                            // the child at 300 ms.
                            val elapsedNanos = playTimeNanos - animationState.privateField("playTimeNanosOffset") as Long
                            animationState.value = animationState.animation.getValueFromNanos(elapsedNanos)
                            // isFinished is taken at the same elapsed time at which the value was
                            // read.
                            isFinished = animationState.animation.isFinishedFromNanos(elapsedNanos)
                            animationState.isFinished = isFinished
                        }
                        if (!isFinished) {
                            allFinished = false
                        }
                    }
                    // The transition runs while any child is unfinished; an empty list leaves it
                    // not running.
                    (infiniteTransition.privateField("isRunning\$delegate") as MutableState<Boolean>).value = !allFinished
                }
                return Unit
            }
            3 -> {
                val floatRef = first as Ref.FloatRef
                val mouseWheelScrollingLogic = second as MouseWheelScrollingLogic
                val nestedScrollScope = fourth as NestedScrollScope
                val stopCondition = third as (Float) -> Boolean
                val animationScope = obj as AnimationScope<*, *>
                // Delta is the new animated value minus the total already dispatched, which
                // floatRef holds.
                val delta = (animationScope.value as Number).toFloat() - floatRef.element
                // The private check is called through reflection with a null receiver, because it
                // is a static top-level function.
                if (!(lowScrollingDelta.invoke(null, delta) as Boolean)) {
                    // A noticeable unconsumed remainder means the scroll hit a limit, so the
                    // animation stops without adding to floatRef.
                    if (!(lowScrollingDelta.invoke(null, delta - mouseWheelScrollingLogic.callPrivate("dispatchMouseWheelScroll", nestedScrollScope, delta) as Float) as Boolean)) {
                        animationScope.cancelAnimation()
                        return Unit
                    }
                    // Low deltas are neither dispatched nor added, so they carry into the next
                    // frame's delta.
                    floatRef.element += delta
                }
                // The stop condition is checked against the total dispatched so far.
                if (stopCondition.invoke(floatRef.element)) {
                    // Cancelling here keeps this frame's dispatch; only later frames stop.
                    animationScope.cancelAnimation()
                }
                return Unit
            }
            4 -> {
                val arrayList = first as MutableList<Any?>?
                val intRef = second as Ref.IntRef
                val list = fourth as List<*>
                val lazyGridMeasureResult = third as LazyGridMeasureResult
                // The result scope exposes its precompose handle only through a private field,
                // which is read by name.
                val handle = obj as LazyLayoutPrefetchState.PrefetchResultScope
                val precomposeHandle = handle.privateField("precomposeHandle") as SubcomposeLayoutState.PrecomposedSlotHandle?
                // A handle with no precompose handle contributes 0; otherwise heights are summed
                // for a vertical grid and widths otherwise.
                val placeablesCount = if (precomposeHandle != null) precomposeHandle.placeablesCount else 0
                var totalSize = 0
                for (index in 0 until placeablesCount) {
                    // For example, two placeables 40 and 60 high in a vertical grid give 100.
                    totalSize += if (lazyGridMeasureResult.orientation == Orientation.Vertical) handle.getSize(index).height else handle.getSize(index).width
                }
                // A null list skips recording the size, but intRef still advances.
                if (arrayList != null) {
                    arrayList.add(totalSize)
                }
                // intRef counts handled results but never goes past list.size.
                if (intRef.element != list.size) {
                    // With a list size of 3, the fourth and later results leave intRef at 3.
                    intRef.element++
                }
                return Unit
            }
            5 -> {
                val legacyTextFieldState = first as LegacyTextFieldState
                // The service is used here only to reach its private platform service and to build
                // the session.
                val textInputService = second as TextInputService
                val textFieldValue = fourth as TextFieldValue
                val imeOptions = third as ImeOptions
                // Only a focused field opens an input session; a dispose handle is returned either
                // way.
                if (legacyTextFieldState.hasFocus) {
                    // The processor and both callbacks are read once, when the effect runs, so
                    // later changes to them don't reach this session.
                    val processor = legacyTextFieldState.processor
                    val onValueChange = legacyTextFieldState.onValueChange
                    val onImeActionPerformed = legacyTextFieldState.onImeActionPerformed
                    val objectRef = Ref.ObjectRef<Any?>()
                    val onEditCommand = `AppBarKt$$ExternalSyntheticLambda0`(processor, onValueChange, objectRef, 8.toByte())
                    val platformTextInputService = textInputService.privateField("platformTextInputService") as PlatformTextInputService
                    // startInput goes straight to the platform service, and the new session is
                    // stored in the service's current-session reference afterwards.
                    platformTextInputService.startInput(textFieldValue, imeOptions, onEditCommand as (List<EditCommand>) -> Unit, onImeActionPerformed)
                    val textInputSession = TextInputSession(textInputService, platformTextInputService)
                    (textInputService.privateField("_currentInputSession") as AtomicReference<TextInputSession?>).set(textInputSession)
                    // The edit-command callback was built holding objectRef before the session
                    // existed, and it gets the session here.
                    objectRef.element = textInputSession
                    // The state's inputSession and the service's current session now refer to the
                    // same new object.
                    legacyTextFieldState.inputSession = textInputSession
                }
                return object : DisposableEffectResult { override fun dispose() {} }
            }
            else -> {
                // first must be a mutable set, because the effect adds to it now and removes from
                // it on dispose.
                val set = first as MutableSet<Any?>
                val set2 = third as Set<*>
                val mutableState = second as MutableState<*>
                // Adds fourth to the set, then returns a dispose handle built from the same
                // values.
                set.add(fourth)
                // dispose calls each decorator's onPop with fourth only when it removed fourth
                // from set and set2 lacks it. The calls run in reverse list order, so decorators
                // [a, b] get b's onPop first.
                return object : DisposableEffectResult { override fun dispose() { if (set.remove(fourth) && fourth !in set2) (mutableState.value as List<NavEntryDecorator<Any>>).asReversed().forEach { (it.privateField("onPop") as (Any) -> Unit)(fourth!!) } } }
            }
        }
    }
}

/** The library's private `isLowScrollingDelta(Float)`, for the mouse-wheel body. */
private val lowScrollingDelta by lazy {
    // The lookup and setAccessible run once, on first use of lowScrollingDelta, and every
    // mouse-wheel frame reuses the same Method.
    Class.forName("androidx.compose.foundation.gestures.MouseWheelScrollingLogicKt")
        .getDeclaredMethod("isLowScrollingDelta", Float::class.javaPrimitiveType).apply { isAccessible = true }
}
