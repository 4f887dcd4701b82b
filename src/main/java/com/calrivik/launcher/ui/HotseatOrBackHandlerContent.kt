/*
 * Lets one function object recompose either the hotseat or a navigation back handler, holding the
 * arguments of one call and replaying it into a Composer. Each constructor fixes classId and fills
 * the shared fields. invoke switches on classId, casts the fields back to the types that branch
 * needs, and calls the composable with the given Composer and updated flags. The unchecked casts
 * hold only while each constructor fills the fields the way its branch reads them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.calrivik.launcher.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.geometry.Rect
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.NavigationEventState
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import com.calrivik.launcher.platform.WorkspaceItem

/**
 * Recomposition entry shared by two composables: the hotseat (classId 0)
 * and the navigation back handler (classId 1).
 */
class HotseatOrBackHandlerContent : (Composer?, Int) -> Unit {
    /**
     * 0 selects the hotseat branch of invoke, and anything else selects the back handler.
     */
    private val classId: Byte
    /**
     * Holds either a HomeUiState or a NavigationEventState, depending on classId.
     */
    private val `$state`: Any?
    private val `$flag`: Boolean
    /**
     * Holds the LauncherViewModel for the hotseat, or a callback for the back handler.
     */
    private val `$second`: Any?
    private val `$function`: Function<*>
    private val `$$changed`: Int

    /**
     * Stores the callbacks crosswise: firstCallback goes into $second and secondCallback into
     * $function. invoke passes them back in that order, so the two slots must stay paired.
     */
    constructor(state: NavigationEventState<*>, flag: Boolean, firstCallback: Function0<*>, secondCallback: Function0<*>, changed: Int) {
        classId = 1
        `$state` = state
        `$flag` = flag
        `$second` = firstCallback
        `$function` = secondCallback
        `$$changed` = changed
    }

    /**
     * The HomeUiState overload selects classId 0. The view model shares the $second slot that the
     * other constructor uses for a callback.
     */
    constructor(state: HomeUiState, vm: LauncherViewModel, flag: Boolean, onCornerLift: Function2<*, *, *>, changed: Int) {
        classId = 0
        `$state` = state
        `$second` = vm
        `$flag` = flag
        `$function` = onCornerLift
        `$$changed` = changed
    }

    /**
     * The stored flags get bit 0 set before they are passed on, so the composable re-runs with its
     * captured arguments instead of skipping.
     */
    override fun invoke(p1: Composer?, p2: Int) {
        when (classId.toInt()) {
            0 -> {
                // $flag reaches Hotseat as liftable, and $function reaches it as onCornerLift.
                val hotseat: @Composable () -> Unit = { Hotseat(
                    `$state` as HomeUiState,
                    `$second` as LauncherViewModel,
                    `$flag`,
                    `$function` as (WorkspaceItem, Rect) -> Unit,
                ) }
                (hotseat as (Composer?, Int) -> Unit)(p1, updateChangedFlags(`$$changed` or 1))
            }
            else -> {
                // $flag reaches NavigationBackHandler as its second argument.
                val handler: @Composable () -> Unit = { NavigationBackHandler(
                    `$state` as NavigationEventState<*>,
                    `$flag`,
                    `$second` as () -> Unit,
                    `$function` as () -> Unit,
                ) }
                (handler as (Composer?, Int) -> Unit)(p1, updateChangedFlags(`$$changed` or 1))
            }
        }
    }
}
