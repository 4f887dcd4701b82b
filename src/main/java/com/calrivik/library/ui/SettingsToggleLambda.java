/*
 * Toggles a boolean setting when invoked with no arguments: invoke calls the stored callback with
 * the opposite of the captured checked value and returns Unit. The callback does not change the
 * captured value, so later calls send the same result until a new instance is created.
 */
package com.calrivik.library.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SettingsToggleLambda implements Function0 {
    public final Function1 callback;
    /**
     * Both the 0 case and every other value end in the same callback call.
     */
    public final byte variant;
    public final boolean checked;

    public SettingsToggleLambda(Function1 callback, boolean checked, byte variant) {
        this.variant = variant;
        this.callback = callback;
        this.checked = checked;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0:
                // For example, checked = true sends false to the callback, and checked = false
                // sends true.
                this.callback.invoke(Boolean.valueOf(!this.checked));
                return unit;
            default:
                this.callback.invoke(Boolean.valueOf(!this.checked));
                return unit;
        }
    }
}
