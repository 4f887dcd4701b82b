/*
 * Restarts the item menu when Compose recomposes its scope. The constructor keeps the menu's
 * state, actions, modifier, placement, two callbacks and the changed flags from the first call.
 * Each invoke then passes exactly those values back to HomePageKt.ItemMenuContent, together with
 * the composer it is handed. Nothing is recomputed between creation and a restart, so every
 * restart draws the same captured menu.
 */
package com.calrivik.launcher.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.calrivik.launcher.platform.ItemMenuActions;
import com.calrivik.launcher.platform.ItemMenuUiState;
import com.calrivik.launcher.ui.components.PopupPlacement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda for ItemMenuContent. Compose calls it with a composer to recompose the menu using
 * the captured arguments.
 */
public final class ItemMenuContentRestart implements Function2 {
    public final byte $classId;
    public final ItemMenuUiState $state;
    public final ItemMenuActions $actions;
    public final Modifier $modifier;
    public final PopupPlacement $placement;
    public final Function0 $firstCallback;
    public final Function0 $secondCallback;
    /**
     * Holds the flags of the original call. invoke ORs in 1 on a local copy before each restart,
     * so the stored value itself stays as given and repeated restarts start from the same bits.
     */
    public final int $changed;

    /**
     * firstCallback and secondCallback are forwarded in this order. Swapping them changes which
     * ItemMenuContent parameter receives which callback.
     */
    public ItemMenuContentRestart(ItemMenuUiState itemMenuUiState, ItemMenuActions itemMenuActions, Modifier modifier, PopupPlacement popupPlacement, Function0 firstCallback, Function0 secondCallback, int changed, byte b) {
        this.$classId = b;
        this.$state = itemMenuUiState;
        this.$actions = itemMenuActions;
        this.$modifier = modifier;
        this.$placement = popupPlacement;
        this.$firstCallback = firstCallback;
        this.$secondCallback = secondCallback;
        this.$changed = changed;
    }

    /**
     * composerArg must be a Composer, or the cast throws ClassCastException. changedArg must be a
     * non-null Integer, or the check after that cast throws before anything is composed.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        byte b = this.$classId;
        Unit unit = Unit.INSTANCE;
        int changed = this.$changed;
        // Both branches make the same call, so classId does not change the result.
        switch (b) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                // Setting the low bit forces the restarted call to recompose; the changed argument
                // passed in is ignored.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // The arguments follow the constructor's order, with the composer and the adjusted
                // flags added last, as ItemMenuContent expects.
                HomePageKt.ItemMenuContent(this.$state, this.$actions, this.$modifier, this.$placement, this.$firstCallback, this.$secondCallback, composer, updateChangedFlags);
                return unit;
            }
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).getClass();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                HomePageKt.ItemMenuContent(this.$state, this.$actions, this.$modifier, this.$placement, this.$firstCallback, this.$secondCallback, composer, updateChangedFlags);
                return unit;
            }
        }
    }
}
