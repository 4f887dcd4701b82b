package com.calrivik.launcher.platform;

/**
 * Overrides nothing, so every icon lookup reports a miss.
 */
public final class IconLoader$Companion$Noop$1 implements IconLoader { }
