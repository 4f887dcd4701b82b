package com.calrivik.launcher.platform;

public final class HomeActions$Companion {
    public static final HomeActions$Companion $$INSTANCE = new HomeActions$Companion();
    /**
     * Shared instance that ignores every action.
     */
    public static final HomeActions$Companion$Noop$1 Noop = new HomeActions$Companion$Noop$1();
}
