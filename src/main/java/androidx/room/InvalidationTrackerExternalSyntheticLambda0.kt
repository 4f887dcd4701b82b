package androidx.room

import androidx.compose.ui.geometry.Offset
import com.calrivik.launcher.ui.components.LauncherDragController

/** Default factories of composition locals; [kind] selects the value. */
public class `InvalidationTracker$$ExternalSyntheticLambda0`(
    val kind: Byte,
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        when (kind.toInt()) {
            // LocalPopupWindowOffset: outside a popup there is no offset.
            24 -> return Offset.Zero
            // LocalCellLookahead: no lookahead scope, so cells are not animated.
            25 -> return null
            // LocalLauncherDrag
            else -> return LauncherDragController()
        }
    }
}
