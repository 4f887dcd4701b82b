/*
 * AppWidgetHost subclass that adds a public listening flag and a boundIds query that turns the
 * host's widget id array into a Set.
 */
package com.calrivik.launcher.platform;

import android.appwidget.AppWidgetHost;
import android.content.Context;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.Result;
import kotlin.collections.SetsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;

/**
 * The launcher's AppWidgetHost.
 */
public final class LauncherWidgetHost extends AppWidgetHost {
    public static final Companion Companion = new Companion();
    public boolean listening;

    public LauncherWidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    // Ids currently bound to this host; empty if they can't be read.
    public final Set boundIds() {
        EmptySet emptySet = EmptySet.INSTANCE;
        Object ids;
        try {
            // A throw here, or a null array at the next line, is caught below and reported as the
            // empty set.
            int[] appWidgetIds = getAppWidgetIds();
            appWidgetIds.getClass();
            int length = appWidgetIds.length;
            // The array size picks the set form: 0 gives the shared empty set, 1 a single-element
            // set, and more a LinkedHashSet that keeps array order and drops duplicates. For
            // example, [7, 3, 7] gives {7, 3}.
            if (length == 0) {
                ids = emptySet;
            } else if (length != 1) {
                // mapCapacity sizes the table so it holds every id without rehashing.
                LinkedHashSet linkedHashSet = new LinkedHashSet(MapsKt.mapCapacity(appWidgetIds.length));
                int count = appWidgetIds.length;
                for (int i = 0; i < count; i++) {
                    linkedHashSet.add(appWidgetIds[i]);
                }
                ids = linkedHashSet;
            } else {
                ids = SetsKt.setOf(appWidgetIds[0]);
            }
        } catch (Throwable th) {
            ids = new Result.Failure(th);
        }
        return (Set) (ids instanceof Result.Failure ? emptySet : ids);
    }

    public static final class Companion { }
}
