package com.calrivik.launcher.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import com.calrivik.launcher.domain.CellRect
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem
import com.calrivik.launcher.ui.components.CellMetrics

/** Recomposes a [WorkspaceCell] with the captured arguments. */
class HomeContentKtExternalSyntheticLambda4(
    @JvmField val item: WorkspaceItem,
    @JvmField val rect: CellRect,
    @JvmField val uiState: HomeUiState,
    @JvmField val viewModel: LauncherViewModel,
    @JvmField val intValue: Int,
    @JvmField val metrics: CellMetrics,
    @JvmField val firstFlag: Boolean,
    @JvmField val firstAction: Function0<*>,
    @JvmField val floatValue: Float,
    @JvmField val secondFlag: Boolean,
    @JvmField val firstCallback: Function2<*, *, *>,
    @JvmField val secondCallback: Function2<*, *, *>,
    @JvmField val secondAction: Function0<*>,
    @JvmField val listener: Function1<*, *>,
    @JvmField val content: Function3<*, *, *, *>,
    @JvmField val modifier: Modifier,
    changedFlags: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * obj is the Composer and obj2 is not read. Every captured argument is passed unchanged to
     * WorkspaceCell.
     */
    override fun invoke(obj: Any?, obj2: Any?): Any? {
        val composer = obj as Composer
        // Updater.updateChangedFlags(9) gives the changed mask for this call.
        val updateChangedFlags = Updater.updateChangedFlags(9)
        WorkspaceCell(item, rect, uiState, viewModel, intValue, metrics, firstFlag, firstAction, floatValue, secondFlag, firstCallback, secondCallback, secondAction, listener, content, modifier, composer, updateChangedFlags)
        return Unit
    }
}
