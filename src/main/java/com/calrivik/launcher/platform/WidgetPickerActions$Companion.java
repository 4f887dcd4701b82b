package com.calrivik.launcher.platform;

public final class WidgetPickerActions$Companion {
    public static final WidgetPickerActions$Companion $$INSTANCE = new WidgetPickerActions$Companion();
    /**
     * Shared instance that ignores every action.
     */
    public static final WidgetPickerActions$Companion$Noop Noop = new WidgetPickerActions$Companion$Noop();
}
