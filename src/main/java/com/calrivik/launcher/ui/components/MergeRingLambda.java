/*
 * Re-runs the MergeRing composable when Compose recomposes it. The size, click callback, modifier
 * and changed mask from the first call are held in fields, and each invoke passes them back along
 * with the composer it receives.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MergeRingLambda implements Function2 {
    public final float size;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changed;

    public MergeRingLambda(float size, Function0 onClick, Modifier modifier, int changed) {
        this.size = size;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Bit 0 is set on the stored mask before updateChangedFlags normalises it, so the re-run
        // counts as forced. The second argument is never read.
        DropBarKt.MergeRing(this.size, this.onClick, this.modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
