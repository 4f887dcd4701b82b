package com.calrivik.launcher.platform;

public final class IconLoader$Companion {
    public static final IconLoader$Companion $$INSTANCE = new IconLoader$Companion();
    /**
     * Shared no-op loader that returns null for every icon request.
     */
    public static final IconLoader$Companion$Noop$1 Noop = new IconLoader$Companion$Noop$1();
}
