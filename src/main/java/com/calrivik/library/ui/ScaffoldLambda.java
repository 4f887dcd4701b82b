/*
 * Stores the arguments of one IconsKt.Scaffold_zOzJ79U call, including four slot lambdas and a
 * content lambda, and makes that call again when invoked with a Composer. The slots are stored as
 * ComposableLambdaImpl and cast to the function types the target expects at call time. The flags
 * passed on come from the captured changed value with its lowest bit set, and invoke returns Unit.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ScaffoldLambda implements Function2 {
    public final Modifier modifier;
    /**
     * These slots are held as ComposableLambdaImpl so that they can be cast to Function2 here and,
     * for content, to Function3 at the call.
     */
    public final ComposableLambdaImpl topBar;
    public final ComposableLambdaImpl bottomBar;
    public final ComposableLambdaImpl snackbarHost;
    public final ComposableLambdaImpl floatingActionButton;
    public final int floatingActionButtonPosition;
    /**
     * The container and content colors are packed long values that are forwarded unchanged; they
     * are not interpreted here.
     */
    public final long containerColor;
    public final long contentColor;
    public final ComposableLambdaImpl content;
    public final int changed;

    public ScaffoldLambda(Modifier modifier, ComposableLambdaImpl topBar, ComposableLambdaImpl bottomBar, ComposableLambdaImpl snackbarHost, ComposableLambdaImpl floatingActionButton, int floatingActionButtonPosition, long containerColor, long contentColor, ComposableLambdaImpl content, int changed) {
        this.modifier = modifier;
        this.topBar = topBar;
        this.bottomBar = bottomBar;
        this.snackbarHost = snackbarHost;
        this.floatingActionButton = floatingActionButton;
        this.floatingActionButtonPosition = floatingActionButtonPosition;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // Bit 0 is forced on before updateChangedFlags, so a captured value of 6 becomes 7, and a
        // value that already has bit 0 set is unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        // The slot casts rely on ComposableLambdaImpl implementing the function types; content
        // must be cast to Function3 because the target takes it with an extra scope argument.
        IconsKt.Scaffold_zOzJ79U(this.modifier, (Function2) this.topBar, (Function2) this.bottomBar, (Function2) this.snackbarHost, (Function2) this.floatingActionButton, this.floatingActionButtonPosition, this.containerColor, this.contentColor, (Function3) this.content, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
