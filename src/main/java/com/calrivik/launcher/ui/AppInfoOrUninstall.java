/*
 * Item menu action that either opens app info or uninstalls the given item through
 * ItemMenuActions, chosen by classId, and then runs onAction.
 */
package com.calrivik.launcher.ui;

import com.calrivik.launcher.platform.ItemMenuActions;
import com.calrivik.launcher.platform.WorkspaceItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * classId 0 opens app info, and any other value uninstalls. Either way onAction runs after the
 * action returns.
 */
public final class AppInfoOrUninstall implements Function0 {
    /**
     * Set at construction, so a given instance always runs the same branch.
     */
    public final byte $classId;
    public final ItemMenuActions $actions;
    public final Function0 $onAction;
    public final WorkspaceItem $item;

    /**
     * The byte is the last argument but is stored first; the arguments come as actions, item,
     * onAction, classId.
     */
    public AppInfoOrUninstall(ItemMenuActions itemMenuActions, WorkspaceItem workspaceItem, Function0 function0, byte b) {
        this.$classId = b;
        this.$actions = itemMenuActions;
        this.$item = workspaceItem;
        this.$onAction = function0;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        byte b = this.$classId;
        Unit unit = Unit.INSTANCE;
        Function0 function0 = this.$onAction;
        WorkspaceItem workspaceItem = this.$item;
        ItemMenuActions itemMenuActions = this.$actions;
        switch (b) {
            case 0:
                itemMenuActions.openAppInfo(workspaceItem);
                // If openAppInfo throws, onAction does not run.
                function0.invoke();
                return unit;
            default:
                // Any classId other than 0, not just 1, falls through to uninstall.
                itemMenuActions.uninstall(workspaceItem);
                // Runs only after uninstall returns normally.
                function0.invoke();
                return unit;
        }
    }
}
