/*
 * Click callback that runs onConfirm and then onDismiss.
 */
package com.calrivik.launcher.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Confirm-button click (kind 5): runs onConfirm, then onDismiss.
 */
public final class ConfirmThenDismiss implements Function0 {
    /**
     * f$0 is onConfirm and f$1 is onDismiss, as passed to the constructor.
     */
    public final /* synthetic */ Function0 f$0;
    public final /* synthetic */ Function0 f$1;
    public final /* synthetic */ byte kind;

    public ConfirmThenDismiss(Function0 onConfirm, Function0 onDismiss, byte kind) {
        this.f$0 = onConfirm;
        this.f$1 = onDismiss;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // If onConfirm throws, onDismiss is skipped.
        this.f$0.invoke();
        this.f$1.invoke();
        return Unit.INSTANCE;
    }
}
