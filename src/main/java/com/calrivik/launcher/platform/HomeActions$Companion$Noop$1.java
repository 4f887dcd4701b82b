package com.calrivik.launcher.platform;

/**
 * Overrides nothing, so info and uninstall requests are dropped.
 */
public final class HomeActions$Companion$Noop$1 implements HomeActions { }
