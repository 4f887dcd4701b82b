package com.calrivik.launcher.platform;

/** Commands the widget picker can invoke. */
public interface WidgetPickerActions {
    /**
     * Every method defaults to doing nothing, so implementers override only the commands they
     * handle.
     */
    Companion Companion = new Companion();

    /**
     * @param entry the picker entry to add
     */
    default void addWidget(WidgetEntry entry) {}

    /** Closes the widget picker. */
    default void closeWidgetPicker() {}

    /** Opens the widget picker. */
    default void openWidgetPicker() {}

    /**
     * @param queryWidgetPicker the widget picker search query
     */
    default void setWidgetQuery(String queryWidgetPicker) {}

    final class Companion {
        /**
         * Shared instance that ignores every action.
         */
        public static final Noop Noop = new Noop();
    }

    /** A {@link WidgetPickerActions} that does nothing. */
    final class Noop implements WidgetPickerActions {
    }
}
