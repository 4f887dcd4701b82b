/*
 * Each instance keeps one untyped captured value and an index. invoke casts the captured value
 * according to classId, so the constructor used decides which cast succeeds. The index serves as
 * the row's stagger position for the fade, the first grid item to prefetch, or the list position
 * to insert at.
 */
package com.calrivik.launcher.ui;

import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;
import androidx.compose.runtime.snapshots.Snapshot;
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope;

import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * One Function1 serving three lambdas chosen by classId: 0 fades in a graphics layer, 1
 * schedules nested prefetch for a lazy grid, and any other value inserts a collection into a
 * list.
 */
public final class MenuRowEnterOrPrefetchOrInsert implements Function1 {
    /**
     * Holds a Function0 returning a Number for id 0, a LazyGridState for id 1, and a Collection
     * for every other id.
     */
    public final Object captured;
    public final byte classId;
    public final int index;

    /**
     * Accepts any classId. Values other than 0 and 1 take the list-insertion branch just as 2
     * does.
     */
    public MenuRowEnterOrPrefetchOrInsert(Object captured, int i, byte b) {
        this.classId = b;
        this.captured = captured;
        this.index = i;
    }

    /**
     * Fixes classId to 2, which reaches the list-insertion branch.
     */
    public MenuRowEnterOrPrefetchOrInsert(int i, Collection collection) {
        this.classId = (byte) 2;
        this.index = i;
        this.captured = collection;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        byte b = this.classId;
        Unit unit = Unit.INSTANCE;
        int i = this.index;
        Object capturedValue = this.captured;
        switch (b) {
            case 0:
                ReusableGraphicsLayerScope reusableGraphicsLayerScope = (ReusableGraphicsLayerScope) obj;
                reusableGraphicsLayerScope.getClass();
                // Each index starts 0.12 later (at most 0.88) and ramps over the rest of the
                // progress, clamped to 0..1, so every row is whole at progress 1. For example,
                // index 1 at progress 0.5 gives (0.5 - 0.12) / 0.88 ≈ 0.43.
                float start = Math.min(i * 0.12f, 0.88f);
                // The captured Function0 is called on every invoke, so alpha follows its current
                // value. It must return a Number, or the cast throws.
                float coerceIn = RangesKt.coerceIn((((Number) ((Function0) capturedValue).invoke()).floatValue() - start) / (1.0f - start), 0.0f, 1.0f);
                reusableGraphicsLayerScope.setAlpha(coerceIn);
                // Starts 8 dp below its place and reaches offset 0 when alpha hits 1.
                reusableGraphicsLayerScope.setTranslationY(reusableGraphicsLayerScope.getDensity() * 8.0f * (1.0f - coerceIn));
                return unit;
            case 1:
                NestedPrefetchScope scopeImpl = (NestedPrefetchScope) obj;
                LazyGridPrefetchStrategy defaultLazyListPrefetchStrategy = ((LazyGridState) capturedValue).getPrefetchStrategy$foundation();
                Snapshot.Companion.getClass();
                Snapshot currentThreadSnapshot = Snapshot.Companion.getCurrentThreadSnapshot();
                Function1 readObserver = currentThreadSnapshot != null ? currentThreadSnapshot.getReadObserver() : null;
                Snapshot makeCurrentNonObservable = Snapshot.Companion.makeCurrentNonObservable(currentThreadSnapshot);
                Snapshot.Companion.restoreNonObservable(currentThreadSnapshot, makeCurrentNonObservable, readObserver);
                defaultLazyListPrefetchStrategy.getClass();
                int count = scopeImpl.getNestedPrefetchItemCount();
                // -1 means no explicit count; fall back to two items
                if (count == -1) {
                    count = 2;
                }
                // A count of 0 schedules nothing. Negative counts other than -1 also leave the
                // loop without scheduling.
                for (int offset = 0; offset < count; offset++) {
                    // Schedules index through index + count - 1. With index 10 and no explicit
                    // count, items 10 and 11 are precomposed.
                    scopeImpl.schedulePrecomposition(i + offset);
                }
                return unit;
            // obj must be a List that supports addAll. The captured collection is inserted as a
            // block at index, shifting later elements right.
            default:
                // Returns whether the list changed. The index must lie in 0..size, or addAll
                // throws IndexOutOfBoundsException.
                return Boolean.valueOf(((List) obj).addAll(i, (Collection) capturedValue));
        }
    }
}
