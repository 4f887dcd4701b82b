package com.calrivik.launcher.ui

import com.calrivik.launcher.platform.LauncherViewModel

/**
 * Home page action bound to a [LauncherViewModel]. With [classId] 0 it starts wallpaper
 * picking; otherwise it returns the view model's bridge.
 */
class HomePageViewModelAction(
    val model: LauncherViewModel,
    val classId: Byte,
) : () -> Any? {
    override fun invoke(): Any? = when (classId.toInt()) {
        0 -> {
            // Returns Unit so both branches fit the Any? result; only the other branch yields a
            // value.
            model.pickWallpaper()
            Unit
        }
        else -> model.bridge
    }
}
