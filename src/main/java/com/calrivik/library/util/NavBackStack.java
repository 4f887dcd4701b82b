/*
 * Holds an observable snapshot list of routes, seeded from a copy of the given array. backend and
 * backStack refer to one list, so a change made through either field shows in both.
 */
package com.calrivik.library.util;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.calrivik.launcher.Route;

import java.util.Arrays;

import kotlin.collections.ArraysKt;

public final class NavBackStack {
    public final SnapshotStateList<Route> backend;
    public final SnapshotStateList<Route> backStack;

    public NavBackStack(Route[] routes) {
        Object[] copy = Arrays.copyOf(routes, routes.length);
        SnapshotStateList list = new SnapshotStateList();
        list.addAll(ArraysKt.toList(copy));
        this.backend = list;
        this.backStack = list;
    }
}
