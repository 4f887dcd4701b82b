/*
 * Emits a Box layout node by hand through the Composer, in one of two forms chosen at
 * construction. Both forms call skipToGroupEnd when the composer says the body need not run.
 * Otherwise they start or reuse a node, push the measure policy, composition locals, key hash and
 * modifier through set_impl and reconcile_impl, run content inside the node and close it. Form 0
 * hands the state's PopupPlacement to content. Form 1 adds an onGloballyPositioned callback over
 * the state and runs content with no argument.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.material3.TooltipKt$$ExternalSyntheticLambda5;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

/**
 * Two Box bodies. classId 0 passes the current PopupPlacement from the state to content. classId 1
 * writes the box's global position into the state after each layout.
 */
public final class LauncherPopupContentLambda implements Function2 {
    /**
     * Set only by the choice of constructor. invoke treats any value other than 0 as form 1.
     */
    public final byte $r8$classId;
    /**
     * The caller's modifier, materialized again on each composition.
     */
    public final Modifier f$0;
    /**
     * Declared before f$1. The two constructors take content and state in different orders, and
     * that order alone sets $r8$classId.
     */
    public final MutableState f$2;
    /**
     * Form 0 invokes it as (placement, composer, 0) and form 1 as (composer, 0), so the lambda's
     * arity must match the form that was built.
     */
    public final ComposableLambdaImpl f$1;

    /**
     * Order (modifier, state, content) builds the positioning box, classId 1. Swapping the
     * arguments builds the other box.
     */
    public LauncherPopupContentLambda(Modifier modifier, MutableState state, ComposableLambdaImpl content) {
        $r8$classId = 1;
        f$0 = modifier;
        f$2 = state;
        f$1 = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        byte classId = $r8$classId;
        Unit unit = Unit.INSTANCE;
        // Both forms align their content at the top start.
        BiasAlignment alignment = (BiasAlignment) Alignment.Companion.getTopStart();
        ComposableLambdaImpl content = f$1;
        MutableState state = f$2;
        Modifier modifier = f$0;
        Composer composer = (Composer) composerArg;
        // changedArg must be a non-null Integer; unboxing null throws NullPointerException.
        int changed = (Integer) changedArg;
        switch (classId) {
            case 0:
                {
                    // Box hosting the content, which receives the current popup placement.
                    boolean shouldRun = (changed & 3) != 2;
                    // shouldRun is false only when the low two bits of changed equal 2. Changed
                    // values of 2 or 6 give false; 0, 1 or 3 give true. forceFlag is the lowest
                    // bit alone, so changed 3 gives shouldRun true and forceFlag 1.
                    int forceFlag = changed & 1;
                    GapComposer gapComposer = (GapComposer) composer;
                    // When shouldExecute returns false, skipToGroupEnd leaves the node and content
                    // emitted last time in place.
                    if (gapComposer.shouldExecute(shouldRun, forceFlag)) {
                        OpaqueKey invocation = (OpaqueKey) ComposerKt.getInvocation();
                        // false: min constraints are not passed on to the content. The positioning
                        // box below passes true.
                        MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false);
                        // Long.hashCode folds the 64-bit key into an int by XOR of its two halves:
                        // 0x0000000100000002 becomes 1 XOR 2 = 3.
                        int keyHash = Long.hashCode(gapComposer.getCompositeKeyHashCode());
                        CompositionLocalMap locals = gapComposer.getCurrentCompositionLocalMap();
                        // Materializing against this composer resolves composed modifiers within
                        // the current composition.
                        Modifier materialized = ComposedModifierKt.materializeModifier(gapComposer, modifier);
                        // Only createNode calls this, which happens only when the node is first
                        // inserted.
                        Function0 constructor = ComposeUiNode.Companion.getConstructor();
                        // Node emission order: start the node, create it when inserting or reuse
                        // it otherwise, then set policy, locals, key hash and modifier, and close
                        // it with endNode().
                        gapComposer.startReusableNode();
                        // True the first time this group is composed; later compositions take the
                        // useNode path.
                        if (gapComposer.getInserting()) {
                            gapComposer.createNode(constructor);
                        } else {
                            gapComposer.useNode();
                        }
                        // Each of the set_impl calls below reads and writes its own remembered
                        // slot in turn. Their order and number must stay the same in every
                        // composition, or each value is compared against another value's slot.
                        set_impl(gapComposer, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        set_impl(gapComposer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        set_impl(gapComposer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        // Unlike set_impl, this applies on every pass and uses no remembered slot.
                        reconcile_impl(gapComposer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        set_impl(gapComposer, materialized, ComposeUiNode.Companion.getSetModifier());
                        // Reading the state during composition makes this content recompose
                        // whenever the placement changes.
                        content.invoke((PopupPlacement) state.getValue(), gapComposer, Integer.valueOf(0));
                        // Pairs with startReusableNode; every path that starts a node ends it
                        // here.
                        gapComposer.endNode();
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
                    if (gapComposer.shouldExecute(shouldRun, forceFlag)) {
                        OpaqueKey invocation = (OpaqueKey) ComposerKt.getInvocation();
                        // The callback captures only the state, so it is created once and never
                        // rebuilt.
                        Object onPositioned = gapComposer.rememberedValue();
                        // Empty marks a slot that has never been written, which happens only on
                        // the first composition. Afterwards the same lambda instance is reused.
                        if (onPositioned == Composer.Companion.getEmpty()) {
                            onPositioned = new TooltipKt$$ExternalSyntheticLambda5(state, (byte) 4);
                            gapComposer.updateRememberedValue(onPositioned);
                        }
                        // The callback is added before materializing so it becomes part of the
                        // node's modifier.
                        Modifier positioned = OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, (Function1) onPositioned);
                        // The steps below repeat form 0, with the positioned modifier in place of
                        // the caller's.
                        MeasurePolicy policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, true);
                        int keyHash = Long.hashCode(gapComposer.getCompositeKeyHashCode());
                        CompositionLocalMap locals = gapComposer.getCurrentCompositionLocalMap();
                        Modifier materialized = ComposedModifierKt.materializeModifier(gapComposer, positioned);
                        Function0 constructor = ComposeUiNode.Companion.getConstructor();
                        gapComposer.startReusableNode();
                        if (gapComposer.getInserting()) {
                            gapComposer.createNode(constructor);
                        } else {
                            gapComposer.useNode();
                        }
                        set_impl(gapComposer, policy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        set_impl(gapComposer, locals, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                        set_impl(gapComposer, keyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                        reconcile_impl(gapComposer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                        set_impl(gapComposer, materialized, ComposeUiNode.Companion.getSetModifier());
                        // Form 1's content takes no placement argument.
                        content.invoke(gapComposer, Integer.valueOf(0));
                        gapComposer.endNode();
                    } else {
                        gapComposer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }

    /**
     * Updater.set: applies block to the node with value when inserting or when value changed.
     */
    private static void set_impl(Composer composer, Object value, Function2 block) {
        // Intrinsics.areEqual is a null-safe equals. A value equal to last time's, such as an
        // unchanged key hash or a cached measure policy, is neither stored nor applied.
        if (composer.getInserting() || !Intrinsics.areEqual(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            // apply schedules block to run against the node when changes are applied, not during
            // composition itself.
            composer.apply(value, block);
        }
    }

    /**
     * Updater.reconcile: applies block to the node on every composition.
     */
    private static void reconcile_impl(Composer composer, Function1 block) {
        // Adapts the one-argument block to apply's two-argument form; Unit is passed as the value
        // and ignored.
        composer.apply(Unit.INSTANCE, (Function2) (node, unit) -> block.invoke(node));
    }

    /**
     * Order (modifier, content, state) builds the placement box, classId 0.
     */
    public LauncherPopupContentLambda(Modifier modifier, ComposableLambdaImpl content, MutableState state) {
        $r8$classId = 0;
        f$0 = modifier;
        f$1 = content;
        f$2 = state;
    }
}
