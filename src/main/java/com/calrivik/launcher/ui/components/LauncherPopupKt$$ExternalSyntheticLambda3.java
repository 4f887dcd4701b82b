package com.calrivik.launcher.ui.components;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.material3.TooltipKt$$ExternalSyntheticLambda5;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.RulerKt;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode$Companion$Constructor$1;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Two Box bodies. classId 0 passes the current PopupPlacement from the state to content. classId 1
 * writes the box's global position into the state after each layout.
 */
public final class LauncherPopupKt$$ExternalSyntheticLambda3 implements Function2 {
    public final byte $r8$classId;
    public final Modifier f$0;
    /**
     * Declared before f$1. The two constructors take content and state in different orders, and
     * that order alone sets $r8$classId.
     */
    public final MutableState f$2;
    public final ComposableLambdaImpl f$1;

    /**
     * Order (modifier, state, content) builds the positioning box, classId 1. Swapping the
     * arguments builds the other box.
     */
    public LauncherPopupKt$$ExternalSyntheticLambda3(Modifier modifier, MutableState state, ComposableLambdaImpl content) {
        $r8$classId = 1;
        f$0 = modifier;
        f$2 = state;
        f$1 = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte classId = $r8$classId;
        Unit unit = Unit.INSTANCE;
        BiasAlignment alignment = Alignment$Companion.TopStart;
        ComposableLambdaImpl content = f$1;
        MutableState state = f$2;
        Modifier modifier = f$0;
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        switch (classId) {
            case 0:
                {
                    // Box hosting the content, which receives the current popup placement.
                    boolean shouldRun = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    GapComposer gapComposer = (GapComposer) composer;
                    if (gapComposer.shouldExecute(forceFlag, shouldRun)) {
                        OpaqueKey invocation = ComposerKt.invocation;
                        // false: min constraints are not passed on to the content. The positioning
                        // box below passes true.
                        MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                        int keyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
                        PersistentCompositionLocalHashMap locals = gapComposer.currentCompositionLocalScope();
                        Modifier materialized = AbsoluteAlignment.materializeModifier(gapComposer, modifier);
                        LayoutNode$Companion$Constructor$1 constructor = ComposeUiNode$Companion.Constructor;
                        // Node emission order: start the node, create it when inserting or reuse
                        // it otherwise, then set policy, locals, key hash and modifier, and close
                        // it with end(true).
                        gapComposer.startReusableNode();
                        if (gapComposer.inserting) {
                            gapComposer.createNode(constructor);
                        } else {
                            gapComposer.useNode();
                        }
                        Updater.set_impl(gapComposer, policy, ComposeUiNode$Companion.SetMeasurePolicy);
                        Updater.set_impl(gapComposer, locals, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                        Updater.set_impl(gapComposer, keyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
                        Updater.reconcile_impl(gapComposer, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
                        Updater.set_impl(gapComposer, materialized, ComposeUiNode$Companion.SetModifier);
                        // Reading the state during composition makes this content recompose
                        // whenever the placement changes.
                        content.invoke((PopupPlacement) state.getValue(), gapComposer, Integer.valueOf(0));
                        gapComposer.end(true);
                    } else {
                        gapComposer.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    // Box whose global position is written into the state after each layout.
                    boolean shouldRun = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    GapComposer gapComposer = (GapComposer) composer;
                    if (gapComposer.shouldExecute(forceFlag, shouldRun)) {
                        OpaqueKey invocation = ComposerKt.invocation;
                        // The callback captures only the state, so it is created once and never
                        // rebuilt.
                        Object onPositioned = gapComposer.rememberedValue();
                        if (onPositioned == Composer$Companion.Empty) {
                            onPositioned = new TooltipKt$$ExternalSyntheticLambda5(state, (byte) 4);
                            gapComposer.updateRememberedValue(onPositioned);
                        }
                        // The callback is added before materializing so it becomes part of the
                        // node's modifier.
                        Modifier positioned = RulerKt.onGloballyPositioned(modifier, (Function1) onPositioned);
                        MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, true);
                        int keyHash = Long.hashCode(gapComposer.compositeKeyHashCode);
                        PersistentCompositionLocalHashMap locals = gapComposer.currentCompositionLocalScope();
                        Modifier materialized = AbsoluteAlignment.materializeModifier(gapComposer, positioned);
                        LayoutNode$Companion$Constructor$1 constructor = ComposeUiNode$Companion.Constructor;
                        gapComposer.startReusableNode();
                        if (gapComposer.inserting) {
                            gapComposer.createNode(constructor);
                        } else {
                            gapComposer.useNode();
                        }
                        Updater.set_impl(gapComposer, policy, ComposeUiNode$Companion.SetMeasurePolicy);
                        Updater.set_impl(gapComposer, locals, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                        Updater.set_impl(gapComposer, keyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
                        Updater.reconcile_impl(gapComposer, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
                        Updater.set_impl(gapComposer, materialized, ComposeUiNode$Companion.SetModifier);
                        content.invoke(gapComposer, Integer.valueOf(0));
                        gapComposer.end(true);
                    } else {
                        gapComposer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }

    /**
     * Order (modifier, content, state) builds the placement box, classId 0.
     */
    public LauncherPopupKt$$ExternalSyntheticLambda3(Modifier modifier, ComposableLambdaImpl content, MutableState state) {
        $r8$classId = 0;
        f$0 = modifier;
        f$1 = content;
        f$2 = state;
    }
}
