/*
 * Flow collector that turns each emitted list of item rows into the home state's pages and
 * hotseat, clears the loading flag, and keeps the rows on the model.
 */
package com.calrivik.launcher.platform

import androidx.datastore.core.groupWorkspaceItems
import com.calrivik.launcher.data.LauncherItemEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

/** Collects the workspace rows into the home state ([kind] 4). */
class ObserveWorkspaceCollector(
    val model: LauncherViewModel,
    val kind: Byte,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The inner emit returns Unit rather than the suspend marker, so collection never suspends
        // here.
        suspendCoroutineUninterceptedOrReturn<Unit?> { emit(value as java.util.List<*>, it) }
    }

    /** A null [rows] (a resumed emit) rebuilds from the rows saved last. */
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    fun emit(rows: java.util.List<*>?, continuation: Continuation<Unit?>): Any? {
        // The cast to entity rows is unchecked; a list of another type fails later, when it is
        // read.
        val items = (rows ?: model.savedItems) as List<LauncherItemEntity>
        model.savedItems = items
        val (pages, hotseat) = groupWorkspaceItems(model, items)
        // copy keeps the state's other fields, and loading turns false on the first emission.
        model._home.value = model._home.value.copy(loading = false, pages = pages, hotseat = hotseat)
        return Unit
    }
}
