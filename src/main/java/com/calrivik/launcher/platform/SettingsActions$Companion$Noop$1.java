package com.calrivik.launcher.platform;

/**
 * Overrides nothing, so every settings request is silently ignored.
 */
public final class SettingsActions$Companion$Noop$1 implements SettingsActions { }
