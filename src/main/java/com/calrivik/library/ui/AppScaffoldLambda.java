/*
 * Restart lambda for the AppScaffold composable. It captures the ten arguments of one call plus
 * its changed mask, and when Compose invokes it with a composer it calls IconsKt.AppScaffold again
 * with the same values. The constructor's positional parameters map onto named fields: the first
 * Function2 becomes navigation, the second actions and the third fab.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AppScaffoldLambda implements Function2 {
    public final Modifier modifier;
    public final Function0 onBack;
    public final AppBarAlignment alignment;
    public final AppBarSize size;
    public final Function3 bottomBar;
    public final TopAppBarScrollBehavior scrollBehavior;
    public final Function2 navigation;
    public final Function2 actions;
    public final Function2 fab;
    /**
     * Held as ComposableLambdaImpl but passed to AppScaffold cast to Function2, so the stored
     * object must implement that interface or the cast fails.
     */
    public final ComposableLambdaImpl content;
    /**
     * Changed mask of the original call; invoke sets bit 0 on it so the re-run counts as forced.
     */
    public final int changed;

    public AppScaffoldLambda(Modifier modifier, Function0 function0, AppBarAlignment appBarAlignment, AppBarSize appBarSize, Function3 function3, TopAppBarScrollBehavior pinnedScrollBehavior, Function2 function2, Function2 function22, Function2 function23, ComposableLambdaImpl composableLambdaImpl, int i) {
        this.modifier = modifier;
        this.onBack = function0;
        this.alignment = appBarAlignment;
        this.size = appBarSize;
        this.bottomBar = function3;
        this.scrollBehavior = pinnedScrollBehavior;
        this.navigation = function2;
        this.actions = function22;
        this.fab = function23;
        this.content = composableLambdaImpl;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the composer argument is used; the second argument is ignored.
        Composer composer = (Composer) obj;
        IconsKt.AppScaffold(
                this.modifier,
                this.onBack,
                this.alignment,
                this.size,
                this.bottomBar,
                this.scrollBehavior,
                this.navigation,
                this.actions,
                this.fab,
                (Function2) this.content,
                composer,
                RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
