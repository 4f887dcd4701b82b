/*
 * Builds a value on each call: kinds 22 and 25 give null, 24 a zero offset, 23 the Noop icon
 * loader, and every other kind a new LauncherDragController each time it is called.
 */
package androidx.room

import androidx.compose.ui.geometry.Offset
import com.calrivik.launcher.platform.IconLoader
import com.calrivik.launcher.ui.components.LauncherDragController

/** Default factories of the launcher's composition locals; [kind] selects which value is made. */
class `InvalidationTracker$$ExternalSyntheticLambda0`(val kind: Byte) : Function0<Any?> {
    override fun invoke(): Any? = when (kind.toInt()) {
        // LocalActivityBridge: no activity outside one that provides itself.
        22 -> null
        // LocalIconLoader
        23 -> IconLoader.Companion.Noop
        // LocalPopupWindowOffset: outside a popup there is no offset.
        24 -> Offset.Zero
        // LocalCellLookahead: no lookahead scope, so cells are not animated.
        25 -> null
        // LocalLauncherDrag
        else -> LauncherDragController()
    }
}
