package com.calrivik.launcher.platform;

/** Settings-panel intents (icon scale, grid rows/columns, hotseat width, labels, wallpaper, default home). */
public interface SettingsActions {
    SettingsActions$Companion Companion = SettingsActions$Companion.$$INSTANCE;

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
}
