/*
 * Callback for the end or cancel of a resize drag. It clears the shared float state and then runs
 * onRelease.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResizeResetLambda implements Function0 {
    /**
     * Either 0 or 1, set by the creator; both values take the same steps.
     */
    public final byte kind;
    public final Function0 onRelease;
    public final MutableFloatState accumulated;

    public ResizeResetLambda(Function0 onRelease, MutableFloatState accumulated, byte kind) {
        this.kind = kind;
        this.onRelease = onRelease;
        this.accumulated = accumulated;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Unit unit = Unit.INSTANCE;
                MutableFloatState accumulated = this.accumulated;
                // The state is cleared before onRelease runs, so anything onRelease reads from it
                // already sees 0.
                accumulated.setFloatValue(0.0f);
                this.onRelease.invoke();
                return unit;
            default:
                Unit unit2 = Unit.INSTANCE;
                MutableFloatState accumulated2 = this.accumulated;
                accumulated2.setFloatValue(0.0f);
                this.onRelease.invoke();
                return unit2;
        }
    }
}
