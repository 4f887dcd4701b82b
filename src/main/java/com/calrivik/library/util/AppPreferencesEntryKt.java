/*
 * Launches a remembered OpenSettingsEffect, built from the current Activity, a NavBackStack and a
 * Route, as a LaunchedEffect. Change flags for stack and route decide whether the body can be
 * skipped. Otherwise the Activity is read from LocalActivity, and the block is reused or rebuilt
 * and handed to LaunchedEffect. At the end, the restart scope is given the same arguments.
 */
package com.calrivik.library.util;

import android.app.Activity;

import androidx.activity.compose.LocalActivityKt;
import androidx.compose.material3.TextKt$$ExternalSyntheticLambda1;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.calrivik.launcher.Route;

import kotlin.coroutines.CombinedContext$$ExternalSyntheticLambda0;
import kotlin.jvm.functions.Function2;

public abstract class AppPreferencesEntryKt {
    /**
     * Composable lambda with the fixed key 610574288, created once when the class loads.
     */
    public static final ComposableLambdaImpl lambda$610574288;

    static {
        CombinedContext$$ExternalSyntheticLambda0 body = new CombinedContext$$ExternalSyntheticLambda0((byte) 6);
        lambda$610574288 = new ComposableLambdaImpl(610574288, false, body);
    }

    public static final void openSettingsIfRequested(NavBackStack stack, Route route, Composer composer, int changed) {
        // getClass() throws on null, so both arguments must be non-null.
        stack.getClass();
        route.getClass();
        GapComposer gapComposer = (GapComposer) composer;
        gapComposer.startRestartGroup(-1777144813);
        int dirty;
        // Each argument uses three bits of changed. For stack, 4 means changed, 2 means unchanged
        // and 8 asks for an instance comparison. Route uses the same layout shifted left by three:
        // 32, 16 and 0x40.
        if ((changed & 6) == 0) {
            dirty = (((changed & 8) == 0 ? gapComposer.changed(stack) : gapComposer.changedInstance(stack)) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((changed & 0x40) == 0 ? gapComposer.changed(route) : gapComposer.changedInstance(route)) ? 32 : 16;
        }
        boolean routeChangedFallback = false;
        // Example: changed 0 with both arguments unchanged gives dirty 2 | 16 = 18, and 18 & 0x13
        // is 18, so the body may be skipped. A changed argument sets 4 or 32 and forces the body
        // to run.
        if (gapComposer.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            Object invocation = ComposerKt.getInvocation();
            Activity activity = (Activity) gapComposer.consume(LocalActivityKt.getLocalActivity());
            boolean changedInstance = gapComposer.changedInstance(activity);
            // The effect block is rebuilt whenever the stack, the route or the Activity differs.
            boolean needsNewBlock = ((dirty & 0xe) == 4 || (dirty & 8) != 0 && gapComposer.changedInstance(stack)) | changedInstance
                    | ((dirty & 0x70) == 32 || (dirty & 0x40) != 0 && gapComposer.changedInstance(route) ? true : routeChangedFallback);
            Object remembered = gapComposer.rememberedValue();
            Object effectBlock;
            Activity activityForEffect;
            remember: {
                if (!needsNewBlock) {
                    Composer.Companion.getClass();
                    if (remembered != Composer.Companion.getEmpty()) {
                        effectBlock = remembered;
                        activityForEffect = activity;
                        break remember;
                    }
                }
                effectBlock = new OpenSettingsEffect(activityForEffect = activity, stack, route);
                gapComposer.updateRememberedValue(effectBlock);
            }
            // The effect is keyed only on the Activity. Stack and route reach it through the
            // block.
            EffectsKt.LaunchedEffect(activityForEffect, (Function2) effectBlock, gapComposer, 0);
        } else {
            gapComposer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = gapComposer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new TextKt$$ExternalSyntheticLambda1(stack, route, changed, (byte) 11));
        }
    }
}
