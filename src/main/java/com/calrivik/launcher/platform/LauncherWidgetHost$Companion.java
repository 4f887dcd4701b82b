package com.calrivik.launcher.platform;

/**
 * Holds no members; LauncherWidgetHost exposes one public instance.
 */
public final class LauncherWidgetHost$Companion { }
