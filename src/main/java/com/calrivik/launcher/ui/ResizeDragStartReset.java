/*
 * Resets a float state to 0 whenever it is invoked and returns Unit, so it can serve as a
 * one-argument callback that ignores its argument.
 */
package com.calrivik.launcher.ui;

import androidx.compose.runtime.MutableFloatState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One-argument lambda around f$0; kind selects the body. Kind 2 is a resize handle's
 * onDragStart: a new drag starts with nothing accumulated.
 */
public final class ResizeDragStartReset implements Function1 {
    public final byte kind;
    public final Object f$0;

    public ResizeDragStartReset(Object obj, byte kind) {
        this.kind = kind;
        this.f$0 = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only a default branch exists, so every kind value runs the reset.
        switch (kind) {
            default:
                ((MutableFloatState) f$0).setFloatValue(0.0f);
                return Unit.INSTANCE;
        }
    }
}
