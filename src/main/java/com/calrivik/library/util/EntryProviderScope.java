/*
 * Pairs a route with a NavEntry result, which stays null until assigned.
 */
package com.calrivik.library.util;

import androidx.navigation3.runtime.NavEntry;

import com.calrivik.launcher.Route;

public final class EntryProviderScope {
    public final Route obj;
    public NavEntry result;

    public EntryProviderScope(Route route) {
        this.obj = route;
    }
}
