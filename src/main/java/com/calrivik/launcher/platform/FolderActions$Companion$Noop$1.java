package com.calrivik.launcher.platform;

/**
 * Inherits every default: actions do nothing, but launchChild still rejects null.
 */
public final class FolderActions$Companion$Noop$1 implements FolderActions { }
