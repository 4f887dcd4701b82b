/*
 * Re-runs the WidgetResizeFrame composable during recomposition. It reuses the rect, cell counts,
 * step and release callbacks, modifier and changed mask captured at the first call.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.calrivik.launcher.domain.CellRect;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class WidgetResizeFrameLambda implements Function2 {
    public final CellRect rect;
    /**
     * Width and height in cells are passed through unchanged alongside rect; nothing here checks
     * them against it.
     */
    public final int widthCells;
    public final int heightCells;
    public final Function2 onStep;
    public final Function0 onRelease;
    public final Modifier modifier;
    public final int changed;

    public WidgetResizeFrameLambda(CellRect rect, int widthCells, int heightCells, Function2 onStep, Function0 onRelease, Modifier modifier, int changed) {
        this.rect = rect;
        this.widthCells = widthCells;
        this.heightCells = heightCells;
        this.onStep = onStep;
        this.onRelease = onRelease;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The composer comes from the first argument and the second is ignored. OR-ing 1 into the
        // saved mask marks the call as forced before updateChangedFlags normalises it.
        DropBarKt.WidgetResizeFrame(this.rect, this.widthCells, this.heightCells, this.onStep, this.onRelease, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
