package com.calrivik.launcher.platform;

/** Per-item menu intents keyed to the [WorkspaceItem] model. */
public interface ItemMenuActions {
    Companion Companion = new Companion();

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

    final class Companion {
        /**
         * Shared instance that ignores every action.
         */
        public static final Noop Noop = new Noop();
    }

    /**
     * Inherits all defaults: null arguments throw and everything else is ignored.
     */
    final class Noop implements ItemMenuActions { }
}
