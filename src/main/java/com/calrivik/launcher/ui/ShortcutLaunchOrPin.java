/*
 * Turns one shortcut menu action into a no-argument callback. invoke calls ItemMenuActions with
 * the stored shortcut, then runs the follow-up and returns Unit.
 */
package com.calrivik.launcher.ui;

import com.calrivik.launcher.platform.ItemMenuActions;
import com.calrivik.launcher.platform.ShortcutEntry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * classId 0 launches the shortcut, and any other value pins it to home. Either way onAction runs
 * afterward.
 */
public final class ShortcutLaunchOrPin implements Function0 {
    public final byte $classId;
    public final ItemMenuActions $actions;
    public final Function0 $onAction;
    public final ShortcutEntry $shortcut;

    /**
     * The byte comes last in the parameter list. All four values are stored as given and never
     * change.
     */
    public ShortcutLaunchOrPin(ItemMenuActions itemMenuActions, ShortcutEntry shortcutEntry, Function0 function0, byte b) {
        this.$classId = b;
        this.$actions = itemMenuActions;
        this.$shortcut = shortcutEntry;
        this.$onAction = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte b = this.$classId;
        Unit unit = Unit.INSTANCE;
        Function0 function0 = this.$onAction;
        ShortcutEntry shortcutEntry = this.$shortcut;
        ItemMenuActions itemMenuActions = this.$actions;
        // Only 0 is tested, so every other byte, negative ones included, takes the pin branch.
        switch (b) {
            case 0:
                itemMenuActions.launchShortcut(shortcutEntry);
                // Runs only after the action returns normally, so an exception from it skips this
                // callback.
                function0.invoke();
                return unit;
            default:
                itemMenuActions.pinShortcutToHome(shortcutEntry);
                // As with launching, an exception from pinning skips onAction.
                function0.invoke();
                return unit;
        }
    }
}
