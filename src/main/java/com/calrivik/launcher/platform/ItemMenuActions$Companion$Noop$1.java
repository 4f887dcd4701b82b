package com.calrivik.launcher.platform;

/**
 * Inherits all defaults: null arguments throw and everything else is ignored.
 */
public final class ItemMenuActions$Companion$Noop$1 implements ItemMenuActions { }
