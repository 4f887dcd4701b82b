/*
 * Replays a LauncherPopup_vz2T9sI call with its captured arguments whenever the popup's recompose
 * scope restarts.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Rect;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restart body for LauncherPopup_vz2T9sI with the captured anchor, modifier, gap, margin and
 * content.
 */
public final class LauncherPopupLambda implements Function2 {
    public final Rect f$0;
    public final Modifier f$1;
    /**
     * Dp reaches Java as its underlying float, so gap and margin are held as floats and passed
     * straight back.
     */
    public final float f$2;
    public final float f$3;
    /**
     * Cast to Function3 on each invoke, so content must take a placement, a composer and flags.
     */
    public final ComposableLambdaImpl f$4;

    /**
     * `changed` is accepted but not stored.
     */
    public LauncherPopupLambda(Rect anchor, Modifier modifier, float gap, float margin,
            ComposableLambdaImpl content, int changed) {
        f$0 = anchor;
        f$1 = modifier;
        f$2 = gap;
        f$3 = margin;
        f$4 = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // changedArg is never read.
        Composer composer = (Composer) composerArg;
        // Fixed flags are passed, independent of the caller's original flags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(24577);
        DropBarKt.LauncherPopup_vz2T9sI(f$0, f$1, f$2, f$3, (Function3) f$4, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
