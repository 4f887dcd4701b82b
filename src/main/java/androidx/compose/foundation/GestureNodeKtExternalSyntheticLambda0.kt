/*
 * Builds a route's navigation entry: a new EntryProviderScope is made for p1, which must be a
 * Route, onEntry fills it, and the scope's result is returned.
 */
package androidx.compose.foundation

import com.calrivik.launcher.Route
import com.calrivik.library.util.EntryProviderScope

/** Kind 3: NavDisplay's entry provider; [onEntry] fills an [EntryProviderScope] for the route, whose result is the entry. */
class `GestureNodeKt$$ExternalSyntheticLambda0`(
    val onEntry: Function1<*, *>,
    val kind: Byte,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        val scope = EntryProviderScope(p1 as Route)
        (onEntry as (EntryProviderScope) -> Unit)(scope)
        return scope.result
    }
}
