/*
 * Composable content block that draws a text button wired to both callbacks. When the composer
 * decides to run it, it remembers a click handler built from onConfirm and onDismiss. It then
 * passes TextButton a remembered label lambda that carries the danger flag. Otherwise it skips its
 * group.
 */
package com.calrivik.library.ui;

import androidx.compose.material3.ButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.internal.Expect_jvmKt;

import com.calrivik.launcher.ui.ConfirmThenDismiss;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ConfirmDialogButtonLambda implements Function2 {
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final boolean danger;

    public ConfirmDialogButtonLambda(Function0 onConfirm, Function0 onDismiss, boolean danger) {
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.danger = danger;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Low two bits equal to 2 mean the inputs are reported unchanged, which lets shouldExecute
        // skip; bit 0 forces a run.
        boolean z = (intValue & 3) != 2;
        int i = intValue & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(z, i)) {
            OpaqueKey opaqueKey = (OpaqueKey) ComposerKt.getInvocation();
            // The bitwise OR, not ||, means changed() is called for both callbacks every time, so
            // the composer's slot reads stay in the same order on each pass.
            boolean changed = gapComposer.changed(this.onConfirm) | gapComposer.changed(this.onDismiss);
            Object object = gapComposer.rememberedValue();
            // A new handler is built on first composition, when nothing is stored yet, or when
            // either callback changed; otherwise the stored one is reused.
            if (changed || object == Composer.Companion.getEmpty()) {
                object = new ConfirmThenDismiss(this.onConfirm, this.onDismiss, (byte) 5);
                gapComposer.updateRememberedValue(object);
            }
            // Only onClick and the content lambda carry values; the other TextButton parameters
            // are passed as null or false.
            ButtonKt.TextButton((Function0) object, null, false, null, null, null, null, null, null, (Function3) ComposableLambdaKt.rememberComposableLambda(504901654, true, new UninstallTextLambda(this.danger), gapComposer, 54), gapComposer, 805306368, 510);
        } else {
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
