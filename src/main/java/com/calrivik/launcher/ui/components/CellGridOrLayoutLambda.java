/*
 * Stores one grid spec, modifier, metrics callback and content lambda, and on invoke calls
 * CellGrid or CellLayout with them, depending on the byte set at construction. Case 0 first asks
 * the composer whether the body may be skipped. Case 1 and every other value always call their
 * target with a new changed mask built from a constant. The content is stored as a
 * ComposableLambdaImpl and passed on as a Function2.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import com.calrivik.launcher.domain.GridSpec;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable body with fixed arguments. $r8$classId picks the target: 0 runs CellGrid only when
 * needed, 1 restarts CellGrid, any other value restarts CellLayout.
 */
public final class CellGridOrLayoutLambda implements Function2 {
    /**
     * This byte is final, so one instance always takes the same branch.
     */
    public final byte $r8$classId;
    public final GridSpec f$0;
    public final Modifier f$1;
    public final Function1 f$2;
    public final ComposableLambdaImpl f$3;

    public CellGridOrLayoutLambda(GridSpec spec, Modifier modifier, Function1 onMetrics,
            ComposableLambdaImpl content) {
        // This constructor always selects case 0.
        $r8$classId = 0;
        f$0 = spec;
        f$1 = modifier;
        f$2 = onMetrics;
        f$3 = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte classId = $r8$classId;
        Unit unit = Unit.INSTANCE;
        switch (classId) {
            case 0:
                {
                    Composer composer = (Composer) composerArg;
                    int changed = (Integer) changedArg;
                    // A value of 2 in the low two bits means nothing changed. shouldExecute then
                    // lets the body be skipped unless bit 1 forces it.
                    boolean shouldRun = (changed & 3) != 2;
                    // For example, changed 2 or 6 has low bits 2, giving shouldRun false and
                    // forceFlag 0. Changed 3 gives shouldRun true and forceFlag 1.
                    int forceFlag = 1 & changed;
                    // The cast requires the runtime's GapComposer; any other Composer
                    // implementation throws ClassCastException here.
                    GapComposer gapComposer = (GapComposer) composer;
                    if (gapComposer.shouldExecute(shouldRun, forceFlag)) {
                        Object invocation = ComposerKt.getInvocation();
                        // Passes 0 as CellGrid's changed mask, so CellGrid treats every argument
                        // as uncertain and compares each one itself.
                        DropBarKt.CellGrid(f$0, f$1, f$2, (Function2) f$3, gapComposer, 0);
                    } else {
                        // Skipping leaves the output of the group's previous run in place.
                        gapComposer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    Composer composer = (Composer) composerArg;
                    // A restart passes flag 1, so CellGrid recomposes instead of skipping.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
                    // The changed value passed to invoke is not read in this branch; the mask
                    // comes only from the constant.
                    DropBarKt.CellGrid(f$0, f$1, f$2, (Function2) f$3, composer, updateChangedFlags);
                    return unit;
                }
            default:
                {
                    Composer composer = (Composer) composerArg;
                    // The default branch calls CellLayout, not CellGrid.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(3457);
                    DropBarKt.CellLayout(f$0, f$1, f$2, (Function2) f$3, composer, updateChangedFlags);
                    return unit;
                }
        }
    }

    /**
     * `changed` is accepted but not stored. classId alone decides which branch runs.
     */
    public CellGridOrLayoutLambda(GridSpec spec, Modifier modifier, Function1 onMetrics,
            ComposableLambdaImpl content, int changed, byte classId) {
        $r8$classId = classId;
        f$0 = spec;
        f$1 = modifier;
        f$2 = onMetrics;
        f$3 = content;
    }
}
