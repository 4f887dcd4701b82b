/*
 * Suspending view-model extension that writes the show-labels flag to ds under the
 * "launcher_show_labels" key.
 */
package com.calrivik.launcher.platform

internal suspend fun LauncherViewModel.setShowLabelsCoroutine(show: Boolean) {
    ds.setBoolean("launcher_show_labels", show)
}
