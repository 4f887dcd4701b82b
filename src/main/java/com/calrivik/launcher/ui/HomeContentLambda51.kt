package com.calrivik.launcher.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.navigationevent.compose.NavigationEventState
import com.calrivik.launcher.platform.HomeUiState
import com.calrivik.launcher.platform.LauncherViewModel
import kotlin.UnsignedKt

/**
 * Recomposition entry shared by two composables: the hotseat (classId 0)
 * and the navigation back handler (classId 1).
 */
class HomeContentLambda51 : (Composer?, Int) -> Unit {
    private val classId: Byte
    private val `$state`: Any?
    private val `$flag`: Boolean
    private val `$second`: Any?
    private val `$function`: Function<*>
    private val `$$changed`: Int

    /**
     * Stores the callbacks crosswise: firstCallback goes into $second and secondCallback into
     * $function. invoke passes them back in that order, so the two slots must stay paired.
     */
    constructor(state: NavigationEventState, flag: Boolean, firstCallback: Function0<*>, secondCallback: Function0<*>, changed: Int) {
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
                HomePageKt.Hotseat(
                    `$state` as HomeUiState,
                    `$second` as LauncherViewModel,
                    `$flag`,
                    `$function` as Function2<*, *, *>,
                    p1,
                    Updater.updateChangedFlags(`$$changed` or 1),
                )
            }
            else -> {
                UnsignedKt.NavigationBackHandler(
                    `$state` as NavigationEventState,
                    `$flag`,
                    `$second` as Function0<*>,
                    `$function` as Function0<*>,
                    p1,
                    Updater.updateChangedFlags(`$$changed` or 1),
                )
            }
        }
    }
}
