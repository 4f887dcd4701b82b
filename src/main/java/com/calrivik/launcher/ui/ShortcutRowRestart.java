/*
 * Compose invokes this with a composer when a ShortcutRow scope must recompose. It calls
 * HomePageKt.ShortcutRow again with the values saved from the first call and returns Unit.
 */
package com.calrivik.launcher.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.calrivik.launcher.platform.ItemMenuActions;
import com.calrivik.launcher.platform.ShortcutEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for ShortcutRow. Compose calls it with a composer to recompose the row using the
 * captured arguments.
 */
public final class ShortcutRowRestart implements Function2 {
    public final ItemMenuActions $actions;
    public final int $c;
    public final ShortcutEntry $entry;
    public final Function0 $onClick;
    public final Function0 $onDismiss;
    /**
     * Holds the changed flags of the first call rather than a size. invoke ORs in the low bit, so
     * 0 becomes 1, and passes the result on.
     */
    public final int $size;

    public ShortcutRowRestart(ShortcutEntry shortcutEntry, ItemMenuActions itemMenuActions, int c, Function0 function0, Function0 function02, int size) {
        this.$entry = shortcutEntry;
        this.$actions = itemMenuActions;
        this.$c = c;
        this.$onClick = function0;
        this.$onDismiss = function02;
        this.$size = size;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The incoming changed argument is only null-checked and never used. The captured flags,
        // with the low bit set, force the restarted call to recompose instead of skipping.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$size | 1);
        // Only the composer is new on a restart. The entry, actions, callbacks and $c are the
        // captured ones, so a restart cannot pick up newer arguments.
        HomePageKt.ShortcutRow(this.$entry, this.$actions, this.$c, this.$onClick, this.$onDismiss, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
