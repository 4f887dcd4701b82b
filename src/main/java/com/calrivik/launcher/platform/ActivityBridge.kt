package com.calrivik.launcher.platform

import android.appwidget.AppWidgetProviderInfo
import android.content.Intent
import androidx.compose.material3.`AppBarKt$$ExternalSyntheticLambda0`
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda2`

/** What the view model asks of the running activity: the widget bind and configure requests, and the home role request. */
interface ActivityBridge {
    /**
     * Asks the user to let the launcher bind [appWidgetId] to [info]'s provider; granted, the widget
     * goes on to configure and [persist], refused, the id is released and [onFail] runs.
     */
    fun requestBind(
        info: AppWidgetProviderInfo,
        persist: `AppBarKt$$ExternalSyntheticLambda0`,
        appWidgetId: Int,
        widgets: LauncherWidgets,
        onFail: `RoomDatabase$$ExternalSyntheticLambda2`,
    )

    /** Runs the widget's configure activity; [onResult] is true when it returned OK. */
    fun configureWidget(appWidgetId: Int, onResult: (Boolean) -> Unit)

    /** Starts RoleManager's [request] for the home role for a result; the model reads the role again when it comes back. */
    fun requestHomeRole(request: Intent)
}
