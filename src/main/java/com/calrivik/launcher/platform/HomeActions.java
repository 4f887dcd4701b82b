package com.calrivik.launcher.platform;

/** App info / uninstall intents keyed by launcher item id. */
public interface HomeActions {
    Companion Companion = new Companion();

    /**
     * Both defaults ignore the id and do nothing.
     */
    default void openItemInfo(long workspaceItemId) {
    }

    default void uninstallItem(long workspaceItemId) {
    }

    final class Companion {
        /**
         * Shared instance that ignores every action.
         */
        public static final Noop Noop = new Noop();
    }

    /**
     * Overrides nothing, so info and uninstall requests are dropped.
     */
    final class Noop implements HomeActions { }
}
