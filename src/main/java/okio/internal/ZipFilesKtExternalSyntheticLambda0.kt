/*
 * Dispatches on the stored byte to one of three bodies: a drawer app's key as a string, or the
 * push or pop transition constant.
 */
package okio.internal

import com.calrivik.launcher.platform.DrawerApp
import com.calrivik.library.util.NavPop
import com.calrivik.library.util.NavPush

/** Shared one-argument lambda; [kind] selects which body runs. */
class `ZipFilesKt$$ExternalSyntheticLambda0`(
    val kind: Byte,
) : Function1<Any?, Any?> {
    /**
     * kind is widened to int for the match; kinds other than 7, 18 and 19 throw
     * IllegalArgumentException naming the kind.
     */
    override fun invoke(p1: Any?): Any? = when (kind.toInt()) {
        // The drawer grid's stable item key. A String, so the grid can save it in a Bundle.
        7 -> (p1 as DrawerApp).key.toString()
        // NavDisplay's transition and pop transition (the AnimatedContentTransitionScope is not read).
        18 -> NavPush
        19 -> NavPop
        else -> throw IllegalArgumentException("kind $kind")
    }
}
