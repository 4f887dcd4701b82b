/*
 * Draws the entry's content unless the low two bits of changed are 2 and the composer may skip; in
 * that case the group is skipped and the earlier output is kept. The content is called with
 * changed 0, so it decides skipping itself.
 */
@file:Suppress("UNCHECKED_CAST")

package androidx.navigation3.scene

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.navigation3.runtime.NavEntry

/**
 * Kinds 0, 1 and 2: the content a scene's entry decorators wrap (in its movable group, its saved
 * state and its lifecycle owner): the entry's own content.
 */
class `SceneSetupNavEntryDecorator$$ExternalSyntheticLambda2`(
    val entry: NavEntry<*>,
    val kind: Byte,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val changed = p2 as Int
        if ((changed and 3) != 2 || !composer.skipping) {
            (@Composable { entry.Content() } as (Composer, Int) -> Unit)(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
