package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Clears the accumulated drag amount, then calls onRelease. Both kind values run identical steps,
 * so kind only tells instances apart.
 */
public final class ResizeResetLambda implements Function0 {
    public final byte kind;
    public final Function0 onRelease;
    public final ParcelableSnapshotMutableFloatState accumulated;

    public ResizeResetLambda(Function0 function0, ParcelableSnapshotMutableFloatState parcelableSnapshotMutableFloatState, byte b) {
        this.kind = (byte) b;
        this.onRelease = function0;
        this.accumulated = parcelableSnapshotMutableFloatState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Unit unit = Unit.INSTANCE;
                ParcelableSnapshotMutableFloatState accumulated = this.accumulated;
                // Zeroing first means onRelease already sees 0, and the next drag starts from
                // nothing.
                accumulated.setFloatValue(0.0f);
                this.onRelease.invoke();
                return unit;
            default:
                Unit unit2 = Unit.INSTANCE;
                ParcelableSnapshotMutableFloatState accumulated2 = this.accumulated;
                accumulated2.setFloatValue(0.0f);
                this.onRelease.invoke();
                return unit2;
        }
    }
}
