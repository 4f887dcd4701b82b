package com.calrivik.launcher.platform;

public final class ItemMenuActions$Companion {
    public static final ItemMenuActions$Companion $$INSTANCE = new ItemMenuActions$Companion();
    /**
     * Shared instance that ignores every action.
     */
    public static final ItemMenuActions$Companion$Noop$1 Noop = new ItemMenuActions$Companion$Noop$1();
}
