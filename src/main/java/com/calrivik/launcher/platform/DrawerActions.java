package com.calrivik.launcher.platform;

/** App-drawer intents (search query, launch with origin bounds, personal/work mode). */
public interface DrawerActions {
    Companion Companion = new Companion();

    /**
     * Every method defaults to a no-op, so implementers override only what they handle.
     */
    default void setQuery(String query) {
    }

    default void launchApp(ComponentKey key, int left, int top, int right, int bottom) {
    }

    default void setWorkPaused(boolean paused) {
    }

    final class Companion {
        /**
         * Shared instance that ignores every action.
         */
        public static final Noop Noop = new Noop();
    }

    /**
     * Overrides nothing, so every drawer action is ignored.
     */
    final class Noop implements DrawerActions { }
}
