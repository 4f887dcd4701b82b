/*
 * Bundles the widget host, the manager and the application, and holds the step that follows a
 * granted bind: configure the widget if the provider asks for it, then persist it. The bind result
 * handler calls this step and passes the activity as the bridge.
 */
package com.calrivik.launcher.platform

import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda0`
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda2`

/** The launcher's widget host, the system's widget manager and the application that views are made in. */
class LauncherWidgets(
    val current: LauncherWidgetHost,
    val stack: AppWidgetManager,
    val root: Application,
) {
    companion object {
        /**
         * Runs the provider's configure activity when it has one, then persists the bound id; a
         * configure step that is cancelled, or that no activity can run, releases the id and fails.
         */
        @JvmStatic
        fun configureThenPersist(
            info: AppWidgetProviderInfo?,
            persist: `AppBarKt$$ExternalSyntheticLambda0`,
            appWidgetId: Int,
            activity: ActivityBridge?,
            widgets: LauncherWidgets,
            onFail: `RoomDatabase$$ExternalSyntheticLambda2`,
        ) {
            // Releases the id from the host before onFail runs, so a failed add leaves no id
            // allocated.
            val fail = {
                widgets.current.deleteAppWidgetId(appWidgetId)
                onFail.invoke()
            }
            when {
                // A null info, or a provider with no configure activity, persists at once.
                info?.configure == null -> persist.invoke(appWidgetId)
                // A configure activity with no bridge to run it fails the add; otherwise the
                // result comes later through the callback, and only an OK result persists.
                activity == null -> fail()
                else -> activity.configureWidget(appWidgetId) { ok -> if (ok) persist.invoke(appWidgetId) else fail() }
            }
        }
    }
}
