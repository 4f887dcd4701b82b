/*
 * Runs one blocking sync as a coroutine body: class 0 calls the tracker's sync, any other class
 * calls syncTriggers on the tracker's TriggerBasedInvalidationTracker, both by reflection, passing
 * this object as the continuation. label holds the step: step 0 sets label to 1 before the call,
 * so a later resumption enters step 1, which only rethrows a failure and returns Unit. create
 * copies the body for a new run and turns any non-zero class into 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package androidx.room

import com.calrivik.library.util.privateField
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body used for blocking syncs: class 0 syncs the tracker,
 * any other class syncs the triggers of its implementation.
 */
class InvalidationTrackerSyncBlocking1(
    @JvmField val `this$0`: InvalidationTracker,
    continuation: Continuation<Any?>?,
    @JvmField val `$r8$classId`: Byte,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    @JvmField
    var label = 0

    /**
     * The scope argument is ignored; the copy keeps the same tracker and a class of 0 or 1.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        when (`$r8$classId`.toInt()) {
            0 -> InvalidationTrackerSyncBlocking1(`this$0`, completion as Continuation<Any?>, 0)
            else -> InvalidationTrackerSyncBlocking1(`this$0`, completion as Continuation<Any?>, 1)
        }

    /**
     * Starts a fresh copy; if the sync suspends, COROUTINE_SUSPENDED is returned to the caller.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1 as CoroutineScope, p2 as Continuation<*>) as InvalidationTrackerSyncBlocking1)
            .invokeSuspend(Result.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val tracker: InvalidationTracker = `this$0`
        val tmpCoroutineSuspended: Any = COROUTINE_SUSPENDED
        when (`$r8$classId`.toInt()) {
            0 -> {
                when (label) {
                    0 -> {
                        // Rethrows a failure passed into the first step.
                        result.getOrThrow()
                        this.label = 1
                        // Passing COROUTINE_SUSPENDED through makes the caller wait for
                        // resumption; any other result means the sync already finished.
                        val syncResult: Any? = InvalidationTracker::class.java.getMethod("sync\$room_runtime", Continuation::class.java).invoke(tracker, this)
                        return if (syncResult === tmpCoroutineSuspended) tmpCoroutineSuspended else Unit
                    }

                    1 -> {
                        // Rethrows a failure from the resumed sync.
                        result.getOrThrow()
                        return Unit
                    }

                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }

            else -> {
                when (label) {
                    0 -> {
                        result.getOrThrow()
                        // The implementation is read when the body first runs, not when it is
                        // created.
                        val implementation = tracker.privateField("implementation") as TriggerBasedInvalidationTracker
                        this.label = 1
                        // label is already 1, so resuming after a suspension ends in step 1.
                        val syncResult: Any? = TriggerBasedInvalidationTracker::class.java.getMethod("syncTriggers\$room_runtime", Continuation::class.java).invoke(implementation, this)
                        return if (syncResult === tmpCoroutineSuspended) tmpCoroutineSuspended else Unit
                    }

                    1 -> {
                        result.getOrThrow()
                        return Unit
                    }

                    else -> error("call to 'resume' before 'invoke' with coroutine")
                }
            }
        }
    }
}
