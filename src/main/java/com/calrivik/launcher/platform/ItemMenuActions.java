package com.calrivik.launcher.platform;

/** Per-item menu intents keyed to the [WorkspaceItem] model. */
public interface ItemMenuActions {
    ItemMenuActions$Companion Companion = ItemMenuActions$Companion.$$INSTANCE;

    /**
     * Each default only null-checks its argument, throwing NullPointerException for null, and
     * otherwise does nothing.
     */
    default void uninstall(WorkspaceItem item) {
        item.getClass();
    }

    default void openAppInfo(WorkspaceItem item) {
        item.getClass();
    }

    default void launchShortcut(ShortcutEntry entry) {
        entry.getClass();
    }

    default void pinShortcutToHome(ShortcutEntry entry) {
        entry.getClass();
    }
}
