/*
 * Function2 with two behaviours chosen by the kind byte, both ending in IconsKt.AppTopBar with the
 * same title, navigation, actions, content and scroll behaviour. Kind 0 is a restart path that
 * always calls AppTopBar with a forced flag. Kind 1 acts as a composable content block: it reads
 * the changed mask from the second argument and either draws the bar or skips to the end of the
 * group.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AppScaffoldTopBarLambda implements Function2 {
    public final ComposableLambdaImpl title;
    public final Function2 navigation;
    public final Function2 actions;
    public final ComposableLambdaImpl content;
    public final TopAppBarScrollBehavior scrollBehavior;
    /**
     * Set only by the constructors: 1 from the five-argument form and 0 from the six-argument
     * form.
     */
    public final byte kind;

    public AppScaffoldTopBarLambda(ComposableLambdaImpl composableLambdaImpl, Function2 function2, Function2 function22, ComposableLambdaImpl composableLambdaImpl2, TopAppBarScrollBehavior pinnedScrollBehavior) {
        this.kind = 1;
        this.title = composableLambdaImpl;
        this.navigation = function2;
        this.actions = function22;
        this.content = composableLambdaImpl2;
        this.scrollBehavior = pinnedScrollBehavior;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                Composer composer = (Composer) obj;
                // updateChangedFlags(1) passes only the force bit, so AppTopBar runs regardless of
                // what the earlier mask held.
                IconsKt.AppTopBar((Function2) this.title, this.navigation, this.actions, (Function2) this.content, this.scrollBehavior, composer, RecomposeScopeImplKt.updateChangedFlags(1));
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // The low two bits equal 2 when the caller reports no change. For example, a mask
                // of 2 gives false, and shouldExecute may then skip unless bit 0 forces a run.
                boolean z = (intValue & 3) != 2;
                int i = 1 & intValue;
                GapComposer gapComposer = (GapComposer) composer2;
                if (gapComposer.shouldExecute(z, i)) {
                    OpaqueKey opaqueKey = (OpaqueKey) ComposerKt.getInvocation();
                    IconsKt.AppTopBar((Function2) this.title, this.navigation, this.actions, (Function2) this.content, this.scrollBehavior, gapComposer, 0);
                } else {
                    // Skipping leaves the bar from the previous composition in place.
                    gapComposer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }

    public AppScaffoldTopBarLambda(ComposableLambdaImpl composableLambdaImpl, Function2 function2, Function2 function22, ComposableLambdaImpl composableLambdaImpl2, TopAppBarScrollBehavior pinnedScrollBehavior, int i) {
        // The trailing int reaches no field; this form only selects kind 0.
        this.kind = 0;
        this.title = composableLambdaImpl;
        this.navigation = function2;
        this.actions = function22;
        this.content = composableLambdaImpl2;
        this.scrollBehavior = pinnedScrollBehavior;
    }
}
