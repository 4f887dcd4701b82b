package com.calrivik.launcher.platform;

/** A {@link WidgetPickerActions} that does nothing. */
public final class WidgetPickerActions$Companion$Noop implements WidgetPickerActions {
}
