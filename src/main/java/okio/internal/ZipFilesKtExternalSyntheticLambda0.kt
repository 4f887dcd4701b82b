package okio.internal

import com.calrivik.launcher.platform.DrawerApp

/** Shared one-argument lambda; [kind] selects which body runs. */
class `ZipFilesKt$$ExternalSyntheticLambda0`(
    val kind: Byte,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind.toInt()) {
        // The drawer grid's stable item key. A String, so the grid can save it in a Bundle.
        7 -> (p1 as DrawerApp).key.toString()
        else -> throw IllegalArgumentException("kind $kind")
    }
}
