package com.calrivik.launcher.platform;

/** Settings-panel intents (icon scale, grid rows/columns, hotseat width, labels, wallpaper, default home). */
public interface SettingsActions {
    Companion Companion = new Companion();

    /**
     * Defaults ignore their argument and do no range checks. Zero or negative values are not
     * rejected here.
     */
    default void setIconScale(float percent) {
    }

    default void setRows(int rows) {
    }

    default void setColumns(int columns) {
    }

    default void setHotseatSlots(int slots) {
    }

    default void setShowLabels(boolean enabled) {
    }

    default void pickWallpaper() {
    }

    default void requestDefaultHome() {
    }

    final class Companion {
        /**
         * Shared instance that ignores every action.
         */
        public static final Noop Noop = new Noop();
    }

    /**
     * Overrides nothing, so every settings request is silently ignored.
     */
    final class Noop implements SettingsActions { }
}
