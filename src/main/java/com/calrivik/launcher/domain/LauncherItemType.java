/*
 * Four launcher item kinds; values() and ordinal() follow this declared order.
 */
package com.calrivik.launcher.domain;

public enum LauncherItemType {
    APPLICATION,
    FOLDER,
    APPWIDGET,
    DEEP_SHORTCUT,
}
