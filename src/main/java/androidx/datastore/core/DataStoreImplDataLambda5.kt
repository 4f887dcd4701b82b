/*
 * Two DataStore helpers reach private members through reflection. One invokes the store's suspend
 * decrementCollector on the caller's continuation. The other reads the scope's file through its
 * serializer after checking that the scope is not closed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE", "UNCHECKED_CAST")

package androidx.datastore.core

import com.calrivik.library.util.privateField
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> DataStoreImpl<T>.decrementCollectorOnCompletion(
    collector: FlowCollector<T>,
    cause: Throwable?
) {
    // Passes the current continuation as the suspend method's hidden last argument; a
    // COROUTINE_SUSPENDED return makes this call suspend, any other value is used directly.
    suspendCoroutineUninterceptedOrReturn<Unit> { cont ->
        DataStoreImpl::class.java.getDeclaredMethod("decrementCollector", Continuation::class.java)
            .apply { isAccessible = true }.invoke(this, cont)
    }
}

internal suspend fun <T> FileReadScope<T>.readDataIfOpen(): T {
    // Throws IllegalStateException if the scope is closed; the check runs once, before the read,
    // and use closes the stream even when readFrom throws.
    check(!(privateField("closed") as AtomicBoolean).get()) { "This scope has already been closed." }
    return run {
        (privateField("file") as File).inputStream().use { (privateField("serializer") as Serializer<T>).readFrom(it) }
    }
}
