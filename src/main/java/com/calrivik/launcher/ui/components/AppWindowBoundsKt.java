/*
 * Supplies LocalPopupWindowOffset, a static composition local holding a packed Offset, and
 * onAppWindowBounds. onAppWindowBounds reads that offset, remembers a WindowBoundsCallback built
 * from onBounds and the offset, and passes it to onGloballyPositioned so it receives the node's
 * layout coordinates.
 */
package com.calrivik.launcher.ui.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.OnGloballyPositionedModifierKt;
import androidx.room.InvalidationTracker$$ExternalSyntheticLambda0;

import com.calrivik.launcher.data.WindowBoundsCallback;

import kotlin.jvm.functions.Function1;

/**
 * Window offset of the popup hosting the current composition, and a modifier that reports
 * a node's bounds shifted by that offset after every layout.
 */
public abstract class AppWindowBoundsKt {
    public static final StaticProvidableCompositionLocal LocalPopupWindowOffset;

    static {
        InvalidationTracker$$ExternalSyntheticLambda0 defaultFactory = new InvalidationTracker$$ExternalSyntheticLambda0((byte) 24);
        LocalPopupWindowOffset = new StaticProvidableCompositionLocal(defaultFactory);
    }

    public static final Modifier onAppWindowBounds(Modifier modifier, Function1 onBounds, Composer composer, int changed) {
        OpaqueKey invocation = (OpaqueKey) ComposerKt.getInvocation();
        GapComposer gapComposer = (GapComposer) composer;
        long windowOffset = ((Offset) gapComposer.consume(LocalPopupWindowOffset)).getPackedValue();
        // Recreate the callback when the callback or the window offset changed.
        boolean invalid = ((changed & 0x70 ^ 0x30) > 32 && gapComposer.changed(onBounds) || (changed & 0x30) == 32)
                | gapComposer.changed(windowOffset);
        Object remembered = gapComposer.rememberedValue();
        if (!invalid) {
            // On the first composition the slot holds the Empty sentinel, so a callback is always
            // built then.
            if (remembered != Composer.Companion.getEmpty()) {
                return OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, (Function1) remembered);
            }
        }
        remembered = new WindowBoundsCallback(onBounds, windowOffset, (byte) 2);
        // Storing it lets later recompositions reuse the same callback object while both inputs
        // stay unchanged.
        gapComposer.updateRememberedValue(remembered);
        return OnGloballyPositionedModifierKt.onGloballyPositioned(modifier, (Function1) remembered);
    }
}
