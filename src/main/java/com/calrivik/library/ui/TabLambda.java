/*
 * Stores the arguments of one IconsKt.Tab_RFMEUTM call, namely selection, click handler, modifier,
 * enabled state, content and color, and makes that call again when invoked with a Composer. Flags
 * come from a fixed constant passed through updateChangedFlags, and invoke returns Unit.
 */
package com.calrivik.library.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class TabLambda implements Function2 {
    public final boolean selected;
    /**
     * A packed long color, placed last in the target's argument list even though it is declared
     * second here.
     */
    public final long color;
    public final Function0 onClick;
    public final Modifier modifier;
    public final Function2 content;
    public final boolean enabled;

    public TabLambda(boolean selected, Function0 onClick, Modifier modifier, boolean enabled, Function2 content, long color, int changed) {
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.enabled = enabled;
        this.content = content;
        this.color = color;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        final Composer composer = (Composer) composerObject;
        ((Integer) changedObject).intValue();
        // The constant is used unchanged on every call; it does not depend on the captured values.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(24625);
        // The arguments follow Tab_RFMEUTM's parameter order, which differs from this class's
        // field order, so both must be kept in step.
        IconsKt.Tab_RFMEUTM(this.selected, this.onClick, this.modifier, this.enabled, this.content, this.color, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
