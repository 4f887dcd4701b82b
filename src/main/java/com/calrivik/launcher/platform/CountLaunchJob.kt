/*
 * Runs one of three launcher tasks chosen by kind: saving launch counts, observing workspace
 * items, or seeding an empty workspace. Any kind other than LAUNCH_PERSIST or OBSERVE_WORKSPACE
 * falls to the seeding branch.
 */
package com.calrivik.launcher.platform

import android.content.pm.PackageManager


class CountLaunchJob(
    val model: LauncherViewModel,
    val kind: Byte
) {
    suspend fun run() {
        when (kind) {
            // Each count becomes a "key\tvalue" line joined by newlines; for example, counts {a=3,
            // b=1} are stored as "a\t3\nb\t1".
            Companion.LAUNCH_PERSIST -> model.ds.setString(
                "launcher_launch_counts",
                model.launchCounts.entries.joinToString(separator = "\n") { "${it.key}\t${it.value}" }
            )
            // collect suspends until this flow completes, so run does not return while observation
            // continues.
            Companion.OBSERVE_WORKSPACE -> model.repository.dao.observeAll()
                .collect(ObserveWorkspaceCollector(model, 4))
            else -> {
                // Seeds an empty workspace with the default hotseat apps and one row of other apps.
                if (!model.repository.isEmpty()) return
                val apps = model.appsMonitor.apps.value
                // With no apps loaded, nothing is seeded and the repository stays empty.
                if (apps.isEmpty()) return
                val g = model._home.value.grid
                // Each seed intent resolves to its default handler's package, which is matched to
                // a non-work-profile app. Unresolved or unmatched intents drop out, duplicate
                // components collapse, and the result is capped at the hotseat slot count.
                val defaultHotseat = LauncherViewModel.SEED_INTENTS
                    .mapNotNull { intent ->
                        val ri = model.application.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
                        val pkg = ri?.activityInfo?.packageName ?: return@mapNotNull null
                        model.appsMonitor.apps.value.find { it.componentName.packageName == pkg && !it.isWorkProfile }
                    }
                    .distinctBy { it.componentName }
                    .take(g.hotseatSlots.toInt())
                val hotseatPkgs = defaultHotseat.map { it.componentName }.toSet()
                // If there are 4 columns, this takes the first 4 non-work apps that are not
                // already in the hotseat.
                val workspaceApps = apps
                    .filter { it.componentName !in hotseatPkgs && !it.isWorkProfile }
                    .take(g.columns)
                val workspace = workspaceApps.map { LauncherViewModel.entityForApp(it) }
                val hotseat = defaultHotseat.map { LauncherViewModel.entityForApp(it) }
                model.repository.seed(g, workspace, hotseat)
            }
        }
    }

    companion object {
        const val LAUNCH_PERSIST: Byte = 0
        const val OBSERVE_WORKSPACE: Byte = 1
    }
}
