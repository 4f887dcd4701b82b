package com.calrivik.launcher.platform;

/**
 * Overrides nothing, so every drawer action is ignored.
 */
public final class DrawerActions$Companion$Noop$1 implements DrawerActions { }
