package com.calrivik.launcher.platform;

public final class DrawerActions$Companion {
    public static final DrawerActions$Companion $$INSTANCE = new DrawerActions$Companion();
    /**
     * Shared instance that ignores every action.
     */
    public static final DrawerActions$Companion$Noop$1 Noop = new DrawerActions$Companion$Noop$1();
}
