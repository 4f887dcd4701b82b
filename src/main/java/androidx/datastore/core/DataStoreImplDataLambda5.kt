package androidx.datastore.core

import androidx.core.os.runFileDiagnosticsIfNotCorruption
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun <T> DataStoreImpl<T>.decrementCollectorOnCompletion(
    collector: FlowCollector<T>,
    cause: Throwable?
) {
    decrementCollector()
}

internal suspend fun <T> FileReadScope<T>.readDataIfOpen(): T {
    // Reading after close throws IllegalStateException.
    check(!closed.get()) { "This scope has already been closed." }
    return runFileDiagnosticsIfNotCorruption(file) {
        // use closes the stream even when readFrom throws.
        file.inputStream().use { serializer.readFrom(it) }
    }
}
