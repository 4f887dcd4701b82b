/*
 * Tests whether a given NavEntry shares the stored entry's content key; any other argument makes
 * the cast throw.
 */
package okio

import androidx.navigation3.runtime.NavEntry

/** Kind 11: whether a listed entry has the same content key as [entry]. */
class `ForwardingFileSystem$$ExternalSyntheticLambda0`(
    val entry: NavEntry<*>,
    val kind: Byte,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = (p1 as NavEntry<*>).contentKey == entry.contentKey
}
