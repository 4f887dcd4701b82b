package com.calrivik.launcher.platform;

/** App info / uninstall intents keyed by launcher item id. */
public interface HomeActions {
    HomeActions$Companion Companion = HomeActions$Companion.$$INSTANCE;

    /**
     * Both defaults ignore the id and do nothing.
     */
    default void openItemInfo(long workspaceItemId) {
    }

    default void uninstallItem(long workspaceItemId) {
    }
}
