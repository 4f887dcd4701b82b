package com.calrivik.launcher.platform;

public final class SettingsActions$Companion {
    public static final SettingsActions$Companion $$INSTANCE = new SettingsActions$Companion();
    /**
     * Shared instance that ignores every action.
     */
    public static final SettingsActions$Companion$Noop$1 Noop = new SettingsActions$Companion$Noop$1();
}
