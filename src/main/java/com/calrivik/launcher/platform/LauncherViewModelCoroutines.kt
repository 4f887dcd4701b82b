/*
 * Suspend-lambda classes that run view model work in a coroutine; each picks its body by kind and
 * casts the untyped arguments to the types that body needs.
 */
package com.calrivik.launcher.platform

import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProvider
import com.calrivik.launcher.domain.CellRect
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The view model's CountLaunchJob coroutine: [kind] is the job's kind. */
class CountLaunchBlock(
    val model: LauncherViewModel,
    completion: Continuation<*>?,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Builds a fresh CountLaunchJob for each run and passes kind through.
     */
    override suspend fun invoke(scope: CoroutineScope) = CountLaunchJob(model, kind).run()
}

/** Shared coroutine body; [kind] 0 resizes an item, 5 shows a text context menu. */
class ResizeItemOrContextMenuBlock(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    completion: Continuation<*>?,
    val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            // Kind 0 expects first as the model, second as the item id, third as the new rect and
            // fourth as the displaced map. Every other kind takes the menu branch, and a
            // mismatched argument throws ClassCastException.
            0 -> (first as LauncherViewModel).resizeItemCoroutine(second as Long, third as CellRect, fourth as Map<Long, CellRect>)
            else -> (third as TextContextMenuProvider).showTextContextMenu(fourth as TextContextMenuDataProvider)
        }
    }
}
