/*
 * Stores the arguments of one IconsKt.TopAppBar_iHT_50w call, including title and actions slot
 * lambdas, height, colors and scroll behavior, and makes that call again when invoked with a
 * Composer. The slots are held as ComposableLambdaImpl and cast to Function2 and Function3 at the
 * call. The flags are always updateChangedFlags(1).
 */
package com.calrivik.library.ui;

import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TopAppBarLambda implements Function2 {
    public final TopAppBarColors colors;
    /**
     * Cast to Function2 at the call; actions is cast to Function3 because the target passes it an
     * extra scope argument.
     */
    public final ComposableLambdaImpl title;
    public final Modifier modifier;
    public final Function2 navigationIcon;
    public final ComposableLambdaImpl actions;
    /**
     * A float forwarded unchanged as the target's height argument; this class applies no unit or
     * bounds to it.
     */
    public final float height;
    public final TopAppBarScrollBehavior scrollBehavior;

    public TopAppBarLambda(ComposableLambdaImpl title, Modifier modifier, Function2 navigationIcon, ComposableLambdaImpl actions, float height, TopAppBarColors colors, TopAppBarScrollBehavior scrollBehavior, int changed) {
        this.title = title;
        this.modifier = modifier;
        this.navigationIcon = navigationIcon;
        this.actions = actions;
        this.height = height;
        this.colors = colors;
        this.scrollBehavior = scrollBehavior;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The casts depend on ComposableLambdaImpl implementing both function types; the
        // navigation icon is already a Function2 and is passed as is.
        IconsKt.TopAppBar_iHT_50w((Function2) this.title, this.modifier, this.navigationIcon, (Function3) this.actions, this.height, this.colors, this.scrollBehavior, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
