@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.calrivik.launcher.platform

import java.util.List

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resumes the workspace collector's emit; the sign bit of label marks a resumed call.
class ObserveWorkspaceEmitContinuation(
    val owner: ObserveWorkspaceCollector,
    completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Low bits keep the resume point; the set sign bit tells emit this is a resume, not a
        // fresh call.
        this.label = this.label or Int.MIN_VALUE
        return owner.emit(null as List<*>?, this as Continuation<Unit?>)
    }
}
