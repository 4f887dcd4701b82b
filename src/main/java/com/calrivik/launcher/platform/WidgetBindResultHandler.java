/*
 * Callback run with the answer to the widget bind permission request; it holds everything needed
 * to carry on with that widget. A grant hands the captured provider info, persist action, id,
 * activity and widget bundle to LauncherWidgets.configureThenPersist. A refusal deletes the id
 * from the widget host and runs the failure callback.
 */
package com.calrivik.launcher.platform;

import android.appwidget.AppWidgetProviderInfo;

import androidx.compose.material3.AppBarKt$$ExternalSyntheticLambda0;
import androidx.room.RoomDatabase$$ExternalSyntheticLambda2;

import com.calrivik.launcher.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles the bind-permission result. The Boolean argument says whether binding was allowed.
 */
public final class WidgetBindResultHandler implements Function1 {
    /**
     * Captured in constructor order: provider info, persist action, widget id, activity, widget
     * bundle and failure callback.
     */
    public final /* synthetic */ AppWidgetProviderInfo f$0;
    public final /* synthetic */ AppBarKt$$ExternalSyntheticLambda0 f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ MainActivity f$3;
    public final /* synthetic */ LauncherWidgets f$4;
    public final /* synthetic */ RoomDatabase$$ExternalSyntheticLambda2 f$5;

    /**
     * The activity is later passed where an ActivityBridge is expected, so the configure step runs
     * through it.
     */
    public WidgetBindResultHandler(AppWidgetProviderInfo appWidgetProviderInfo, AppBarKt$$ExternalSyntheticLambda0 appBarKt$$ExternalSyntheticLambda0, int appWidgetId, MainActivity mainActivity, LauncherWidgets uiApplier, RoomDatabase$$ExternalSyntheticLambda2 roomDatabase$$ExternalSyntheticLambda2) {
        this.f$0 = appWidgetProviderInfo;
        this.f$1 = appBarKt$$ExternalSyntheticLambda0;
        this.f$2 = appWidgetId;
        this.f$3 = mainActivity;
        this.f$4 = uiApplier;
        this.f$5 = roomDatabase$$ExternalSyntheticLambda2;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Unboxing throws NullPointerException if the result is null, so callers must pass a
        // Boolean.
        boolean granted = ((Boolean) obj).booleanValue();
        // Copied to locals once, so both branches use the same id, widgets and failure callback.
        int appWidgetId = this.f$2;
        LauncherWidgets uiApplier = this.f$4;
        RoomDatabase$$ExternalSyntheticLambda2 roomDatabase$$ExternalSyntheticLambda2 = this.f$5;
        // A grant can still fail later: configureThenPersist deletes the id and runs the same
        // failure callback when configuration is cancelled.
        if (granted) {
            // When the bind is granted, the allocated id goes on to configuration and persistence.
            LauncherWidgets.configureThenPersist(this.f$0, this.f$1, appWidgetId, this.f$3, uiApplier, roomDatabase$$ExternalSyntheticLambda2);
        } else {
            // Bind refused: release the allocated id.
            uiApplier.getCurrent().deleteAppWidgetId(appWidgetId);
            // Runs only after the id is deleted, so the id is already released when this callback
            // fires.
            roomDatabase$$ExternalSyntheticLambda2.invoke();
        }
        // Function1 needs a return value, and callers get Unit from both branches.
        return Unit.INSTANCE;
    }
}
